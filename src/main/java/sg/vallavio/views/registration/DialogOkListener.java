package sg.vallavio.views.registration;

import android.content.DialogInterface;

final class DialogOkListener
  implements DialogInterface.OnClickListener
{
  final CouponRedeemView owner;
  private final boolean finish;
  
  DialogOkListener(CouponRedeemView paramCouponRedeemView, boolean paramBoolean)
  {
    this.owner = paramCouponRedeemView;
    this.finish = paramBoolean;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The dialog is closed first; the popup ends only when finish was requested and a listener is
    // set.
    paramDialogInterface.cancel();
    if ((this.finish) && (this.owner.finishListener != null)) {
      this.owner.finishListener.onFinished();
    }
  }
}
