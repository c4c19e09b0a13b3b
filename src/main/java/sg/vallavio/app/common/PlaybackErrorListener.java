/*
 * Runs onDone on any MediaPlayer error; onDone must be non-null.
 */
package sg.vallavio.app.common;

import android.media.MediaPlayer;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

	final RadioactiveActivity activity;

	private final Runnable onDone;

	PlaybackErrorListener(RadioactiveActivity activity, Runnable onDone) {
		this.activity = activity;
		this.onDone = onDone;
	}

	public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		onDone.run();
		// Returning false tells MediaPlayer the error was not handled, so it then calls its
		// completion listener too.
		return false;
	}
}
