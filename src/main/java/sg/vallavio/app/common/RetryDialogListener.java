/*
 * Dialog button that exits the app only when the activity reports a network connection; otherwise
 * the click does nothing.
 */
package sg.vallavio.app.common;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {

	final RadioactiveActivity activity;

	RetryDialogListener(RadioactiveActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		if (activity.networkConnected) {
			activity.exitApp();
		}
	}
}
