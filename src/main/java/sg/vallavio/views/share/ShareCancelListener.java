/*
 * Handles the share dialog's close button by doing nothing, so the dialog simply closes.
 */
package sg.vallavio.views.share;

import android.content.DialogInterface;

final class ShareCancelListener implements DialogInterface.OnClickListener {
	final ShareView share;
	
	ShareCancelListener(final ShareView share) {
		this.share = share;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {}
}
