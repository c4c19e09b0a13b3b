/*
 * Schedules the main activity to open one second from now with an alarm, then kills the current
 * process so the alarm starts it in a fresh one.
 */
package sg.vallavio.app.common;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

/**
 * Starts the main activity again a second from now and ends this process.
 */
final class Restarter {
	private Restarter() {
	}

	static void restart(Activity activity) {
		// NEW_TASK together with CLEAR_TASK opens the activity in a new task, dropping any old
		// activities.
		Intent intent = new Intent(activity, RadioactiveApp.instance.getMainActivityClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent restart = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
		((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restart);
		// This must come after the alarm is set, or nothing relaunches the app.
		Process.killProcess(Process.myPid());
	}
}
