package sg.vallavio.audio;

import android.os.Handler;

/**
 * Hands the audio layer its listener and the handler its events are delivered on. Reports
 * nothing yet: the listener is not ready to broadcast.
 */
public final class AudioInitializer {
	private AudioInitializer() {
	}

	public static void initialize(AudioEventListener listener, Handler handler) {
		AudioController.listener = listener;
		AudioController.handler = handler;
	}
}
