/*
 * When run, starts the given VideoView and then moves focus to it.
 */
package sg.vallavio.app.common;

import android.widget.VideoView;

final class VideoStartRunnable implements Runnable {

	final RadioactiveActivity activity;

	private final VideoView view;

	VideoStartRunnable(RadioactiveActivity activity, VideoView view) {
		this.activity = activity;
		this.view = view;
	}

	public final void run() {
		view.start();
		view.requestFocus();
	}
}
