/*
 * Positive button of the missing-network dialog: exits the whole app through the dialog's
 * activity.
 */
package sg.vallavio.app.common;

import android.content.DialogInterface;

final class DismissBlockedListener implements DialogInterface.OnClickListener {

	final MissingNetworkDialog owner;

	DismissBlockedListener(MissingNetworkDialog owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		owner.activity.exitApp();
	}
}
