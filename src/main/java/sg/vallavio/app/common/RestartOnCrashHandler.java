/*
 * Handles an uncaught exception by printing its stack trace, logging its message, and handing the
 * activity to Restarter.restart; it does not pass the exception on.
 */
package sg.vallavio.app.common;

import android.app.Activity;
import android.util.Log;

public final class RestartOnCrashHandler implements Thread.UncaughtExceptionHandler {

	private final Activity activity;

	public RestartOnCrashHandler(Activity activity) {
		this.activity = activity;
	}

	public final void uncaughtException(Thread thread, Throwable throwable) {
		throwable.printStackTrace();
		Log.i("Radioactive", (new StringBuilder("Uncaught Exception - ")).append(throwable.getMessage())
				.toString());
		Restarter.restart(activity);
	}
}
