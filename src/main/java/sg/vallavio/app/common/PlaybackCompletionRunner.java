/*
 * Runs onDone when a MediaPlayer finishes playing; onDone must be non-null, since it is called
 * unchecked.
 */
package sg.vallavio.app.common;

import android.media.MediaPlayer;

final class PlaybackCompletionRunner implements MediaPlayer.OnCompletionListener {

	final RadioactiveActivity activity;

	private final Runnable onDone;

	PlaybackCompletionRunner(RadioactiveActivity activity, Runnable onDone) {
		this.activity = activity;
		this.onDone = onDone;
	}

	public final void onCompletion(MediaPlayer mediaPlayer) {
		onDone.run();
	}
}
