/*
 * Button handler for the alert dialogs built by CouponView.showMessage. Pressing the button
 * cancels the dialog it is given.
 */
package sg.vallavio.views.coupons;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener
{
	final CouponView owner;
	
	CancelDialogListener(CouponView owner)
	{
		this.owner = owner;
		return;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
