package sg.vallavio.audio;

import android.os.Handler;

import sg.vallavio.app.common.MessageKey;

/**
 * Static facade of the audio layer on the service side. All calls come on the service's handler,
 * except isPlaying and getStation, which the binder thread reads too.
 */
public final class AudioController {
	static AudioEventListener listener;
	static Handler handler;

	private static final AudioEngine engine = new AudioEngine();
	private static volatile Station station;
	/** A stream is requested and has not failed or been stopped. */
	private static volatile boolean active;
	/**
	 * isPlaying has reported the current request at least once. Until it has, isPlaying says true
	 * even after a quick failure, so the service's checker sees the failure and fails over.
	 */
	private static volatile boolean reported = true;
	private static int status;

	private AudioController() {
	}

	public static boolean initialize(Handler handler) {
		AudioController.handler = handler;
		return listener != null;
	}

	public static boolean isPlaying() {
		boolean playing = active || !reported;
		reported = true;
		return playing;
	}

	/** Streams the station's selected URL; a fresh start selects its first URL again. */
	public static void play(Station s, boolean requestFocus) {
		engine.stop();
		station = s;
		if (requestFocus)
			s.resetUrls();
		active = true;
		reported = false;
		report(MessageKey.Audio__PreparingStream, null);
		engine.start(s.getStream());
	}

	public static Station getStation() {
		return station;
	}

	/** The current station when it has another stream URL after the selected one. */
	public static Station getNextUrlStation() {
		Station s = station;
		return s != null && s.hasNextUrl() ? s : null;
	}

	public static void selectStation(Station s, boolean autoPlay) {
		boolean wasActive = active;
		station = s;
		if (autoPlay && wasActive)
			play(s, true);
	}

	public static void stop(int statusResId, boolean showMessage) {
		active = false;
		reported = true;
		engine.stop();
		setAudioStatus(statusResId, showMessage);
	}

	public static void setAudioStatus(int resId, boolean flag) {
		status = resId;
		listener.broadcastMessage(resId, null);
	}

	public static void release() {
		stop(status, false);
	}

	/** A status of the engine's current stream, with the text that fills its "@@". */
	static void report(MessageKey key, String text) {
		status = listener.getResourceString(key);
		listener.broadcastMessage(status, text);
	}

	/** The engine's current stream failed or ended. */
	static void failed(MessageKey key, String text) {
		active = false;
		listener.broadcastState(0);
		report(key, text);
	}
}
