/*
 * Drops the key from the activity's pendingKeys and then runs the optional callback, in that
 * order.
 */
package sg.vallavio.app.common;

final class PendingRemoveRunnable implements Runnable {

	final RadioactiveActivity activity;

	private final String key;

	private final Runnable onDone;

	PendingRemoveRunnable(RadioactiveActivity activity, String key, Runnable onDone) {
		this.activity = activity;
		this.key = key;
		this.onDone = onDone;
	}

	public final void run() {
		activity.pendingKeys.remove(key);
		if (onDone != null) {
			onDone.run();
		}
	}
}
