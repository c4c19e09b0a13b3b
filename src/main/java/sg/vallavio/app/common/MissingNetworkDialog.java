/*
 * Runs a network check: when the activity reports no connection, it stops playback and shows a
 * dialog that cannot be cancelled and whose only button exits the app. With a connection it does
 * nothing.
 */
package sg.vallavio.app.common;

import android.app.AlertDialog;
import android.util.Log;

final class MissingNetworkDialog implements Runnable {

	final RadioactiveActivity activity;

	MissingNetworkDialog(RadioactiveActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (!activity.networkConnected) {
			activity.stopPlayback();
			(new AlertDialog.Builder(activity)).setTitle("Missing Network Connection").setMessage(
					"The application will now exit. Please check your network connection and launch it again.")
					.setCancelable(false).setPositiveButton("OK", new DismissBlockedListener(this)).create().show();
			Log.w(RadioactiveApp.appId, "Force Quit the App became unresponsive");
		}
	}
}
