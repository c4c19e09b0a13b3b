/*
 * Ok handler for CouponRegistrationView's error dialog; it only cancels the dialog and leaves the
 * form and its fields as they were.
 */
package sg.vallavio.views.registration;

import android.content.DialogInterface;

final class DialogCancelListener
  implements DialogInterface.OnClickListener
{
  final CouponRegistrationView owner;
  
  DialogCancelListener(CouponRegistrationView owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
