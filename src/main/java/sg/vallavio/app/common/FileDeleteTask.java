/*
 * Deletes the file, swallowing any exception (a null file included), then runs the optional
 * callback whether deletion worked or not.
 */
package sg.vallavio.app.common;

import java.io.File;

final class FileDeleteTask implements Runnable {

	final RadioactiveActivity activity;

	private final File file;

	private final Runnable onDone;

	FileDeleteTask(RadioactiveActivity activity, File file, Runnable onDone) {
		this.activity = activity;
		this.file = file;
		this.onDone = onDone;
	}

	public final void run() {
		try {
			file.delete();
		} catch (Exception ex) {
		}
		if (onDone != null) {
			onDone.run();
		}
	}
}
