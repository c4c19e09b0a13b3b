/*
 * Dialog button that closes the dialog first and then finishes the activity it was built with.
 */
package sg.vallavio.app.common;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

	final RadioactiveActivity activity;

	ExitDialogListener(RadioactiveActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		activity.finish();
	}
}
