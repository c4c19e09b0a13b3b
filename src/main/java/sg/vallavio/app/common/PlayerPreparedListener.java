/*
 * Starts the player captured at construction, not the one passed in, as soon as it reports being
 * prepared.
 */
package sg.vallavio.app.common;

import android.media.MediaPlayer;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	final RadioactiveActivity activity;

	private final MediaPlayer player;

	PlayerPreparedListener(RadioactiveActivity activity, MediaPlayer player) {
		this.activity = activity;
		this.player = player;
	}

	public final void onPrepared(MediaPlayer mediaPlayer) {
		player.start();
	}
}
