/*
 * Drops the key from pendingKeys and resumes playback; when shouldAdvance is set and the service
 * is not buffering, it also plays the current station, then runs the optional callback.
 */
package sg.vallavio.app.common;

final class PendingRemovalTask implements Runnable {

	final RadioactiveActivity activity;

	private final Runnable onDone;

	private final boolean shouldAdvance;

	private final String trackKey;

	PendingRemovalTask(RadioactiveActivity activity, String trackKey, boolean shouldAdvance, Runnable onDone) {
		this.activity = activity;
		this.trackKey = trackKey;
		this.shouldAdvance = shouldAdvance;
		this.onDone = onDone;
	}

	public final void run() {
		activity.pendingKeys.remove(trackKey);
		activity.resumePlayback();
		if (shouldAdvance && !activity.serviceClient.state.isBuffering()) {
			activity.playCurrentStation();
		}
		if (onDone != null) {
			onDone.run();
		}
	}
}
