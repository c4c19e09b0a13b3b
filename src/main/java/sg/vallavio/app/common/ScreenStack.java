/*
 * Stack of controllers shown one at a time inside this controller's root ViewGroup, with only the
 * top controller's root view attached. pop and clearStack pass each removed controller to
 * handleBack, which releases it when autoRelease is set. Popping the last one tells the parent
 * ItemListener that this stack has closed. It passes enabled as false, so it never writes playback
 * state itself.
 */
package sg.vallavio.app.common;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public final class ScreenStack extends BaseViewController {

	public final ArrayList items = new ArrayList();

	public ScreenStack(RadioactiveActivity activity, View view, ItemListener listener) {
		super(activity, view, listener, false);
	}

	private void clearViews() {
		((ViewGroup) rootView).removeAllViewsInLayout();
	}

	private void showTopView() {
		clearViews();
		if (items.isEmpty()) {
			return;
		} else {
			final BaseViewController view = (BaseViewController) items.get(-1 + items.size());
			((ViewGroup) rootView).addView(view.rootView);
			((ViewGroup) rootView).bringChildToFront(view.rootView);
			return;
		}
	}

	/**
	 * Any child closing pops the current top, whichever child reported it.
	 */
	public final void onChildClosed(BaseViewController view) {
		pop();
	}

	public final void clearStack() {
		// The lock covers only the walk; items.clear afterwards runs outside it.
		synchronized (items) {
			final Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				BaseViewController view = (BaseViewController) iterator.next();
				if (view != null) {
					view.handleBack();
				}
			}

		}
		items.clear();
	}

	public final void push(BaseViewController view) {
		items.add(view);
		showTopView();
	}

	/**
	 * Order: run pending playback actions, detach the views, put every controller through
	 * handleBack, then show the new one as the only entry.
	 */
	public final void replaceStack(BaseViewController view) {
		flushPending();
		clearViews();
		clearStack();
		push(view);
	}

	public final BaseViewController peek() {
		if (items.isEmpty()) {
			return null;
		} else {
			return (BaseViewController) items.get(-1 + items.size());
		}
	}

	/**
	 * Returns null on an empty stack, though pending actions are still flushed; a returned
	 * controller has already been through handleBack.
	 */
	public final BaseViewController pop() {
		flushPending();
		if (items.isEmpty()) {
			return null;
		}
		final BaseViewController view = (BaseViewController) items.remove(-1 + items.size());
		view.handleBack();
		if (items.isEmpty()) {
			clearViews();
			notifyParent();
			return view;
		}
		showTopView();
		return view;
	}
}
