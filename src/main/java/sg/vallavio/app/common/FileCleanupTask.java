/*
 * Deletes the file if one is given, drops the key from the activity's pendingKeys, stops playback,
 * then runs the optional callback.
 */
package sg.vallavio.app.common;

import java.io.File;

final class FileCleanupTask implements Runnable {

	final RadioactiveActivity activity;

	private final File file;

	private final String key;

	private final Runnable onDone;

	FileCleanupTask(RadioactiveActivity activity, File file, String key, Runnable onDone) {
		this.activity = activity;
		this.file = file;
		this.key = key;
		this.onDone = onDone;
	}

	public final void run() {
		if (file != null) {
			file.delete();
		}
		activity.pendingKeys.remove(key);
		activity.stopPlayback();
		if (onDone != null) {
			onDone.run();
		}
	}
}
