package sg.vallavio.app.common;

import android.view.View;

/**
 * Makes a PopupBanner's dismiss button visible; the banner posts it 3 seconds after construction.
 */
final class ShowDismissButtonTask implements Runnable {
	final PopupBanner banner;

	ShowDismissButtonTask(PopupBanner banner) {
		this.banner = banner;
	}

	@Override
	public final void run() {
		this.banner.dismissButton.setVisibility(View.VISIBLE);
	}
}
