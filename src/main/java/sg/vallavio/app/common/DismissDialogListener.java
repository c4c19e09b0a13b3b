/*
 * Dialog button that just closes its dialog; VoteTask uses it for the vote-error alert.
 */
package sg.vallavio.app.common;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final VoteTask owner;

	DismissDialogListener(VoteTask owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
