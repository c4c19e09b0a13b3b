package sg.vallavio.views.registration;

import android.content.DialogInterface;

final class DialogCancelListener
  implements DialogInterface.OnClickListener
{
  final CouponView owner;
  
  DialogCancelListener(CouponView paramCouponView)
  {
    this.owner = paramCouponView;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Only closes the dialog; the form stays open with the user's input.
    paramDialogInterface.cancel();
  }
}
