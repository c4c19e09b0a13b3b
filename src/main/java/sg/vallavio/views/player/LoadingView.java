/*
 * Controls a loading panel. The constructor binds an optional progress widget, label, image and
 * background by resource name, registers with the service client and paints theme drawables.
 * showMessage switches the panel from progress display to a text message by hiding the image and
 * progress widget and blacking the background, while setProgress moves the progress widget. Any
 * widget reference may stay null when its view is missing or has the wrong type, so every use is
 * guarded.
 */
package sg.vallavio.views.player;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import sg.vallavio.app.common.BaseViewController;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.views.factory.ViewParams;

/**
 * View which shows a progress bar and a loading label.
 */
public final class LoadingView extends BaseViewController {
	protected ImageView loadingImage, loadingBackground;
	protected TextView loadingLabel;
	protected ProgressBar progressBar;
	protected boolean useSpinner = false;

	public LoadingView(RadioactiveActivity activity, View rootView, ItemListener listener, boolean useSpinner) {
		super(activity, rootView, listener, true);
		
		this.useSpinner = useSpinner;
		if(RadioactiveApp.instance!=null) {
			// useSpinner picks which progress view id to look up; whichever is found is kept only
			// if it is a ProgressBar, and it starts visible.
			View view = findView(this.useSpinner? RadioactiveApp.instance.getViewId("progress_spinner") : RadioactiveApp.instance.getViewId("progress_bar"));
			if(view instanceof ProgressBar) {
				progressBar = (ProgressBar)view; progressBar.setVisibility(View.VISIBLE);
			}
			view = findView(RadioactiveApp.instance.getViewId("lbl_loading"));
			if(view instanceof TextView) { loadingLabel = (TextView)view; }
			view = findView(RadioactiveApp.instance.getViewId("loading__img"));
			if(view instanceof ImageView) { loadingImage = (ImageView)view; }
			view = findView(RadioactiveApp.instance.getViewId("loading__bg"));
			if(view instanceof ImageView) { loadingBackground = (ImageView)view; }
		}
		
		this.activity.serviceClient.registerListener(this);
		applySkin();
	}
	
	public LoadingView(ViewParams params) {
		// The params' auto-update flag is what fills the useSpinner slot, so it chooses spinner
		// versus bar.
		this(params.getActivity(), params.getController(), params.getListener(), params.isAutoUpdateUI());
	}

	@Override
	public final void applySkin() {
		if(RadioactiveApp.instance!=null) {
			// Drawables come from the theme manager, so a later applySkin call repaints both
			// images with the current theme.
			if(loadingBackground!=null) { loadingBackground.setImageDrawable(activity.themeManager.getDrawable("loading__bg")); }
			if(loadingImage!=null) { loadingImage.setImageDrawable(activity.themeManager.getDrawable("loading__img")); }
		}
	}

	/**
	 * Show a loading message. 
	 * 
	 * @param message Loading message to be displayed
	 */
	public final void showMessage(String message) {
		if(loadingImage!=null) { loadingImage.setVisibility(View.GONE); }
		if(loadingBackground!=null) { loadingBackground.setBackgroundColor(Color.BLACK); }			
		if(progressBar!=null) { progressBar.setVisibility(View.GONE); }
		// The label is filled only when bound; without it the panel just goes blank apart from the
		// black background.
		if(loadingLabel!=null) {
			loadingLabel.setText(message);
			loadingLabel.setVisibility(View.VISIBLE);
		}		
	}

	/**
	 * Set the progress on the progress bar.
	 * 
	 * @param progress Progress value
	 */
	public final void setProgress(int progress) {
		if(progressBar!=null) {
			progressBar.setProgress(progress);
		}
	}
}
