/*
 * Ok handler for CouponRedeemView's result dialog: it closes the dialog and, when built with
 * finish set and a listener is present, calls onFinished to close the popup.
 */
package sg.vallavio.views.registration;

import android.content.DialogInterface;

final class DialogOkListener
  implements DialogInterface.OnClickListener
{
  final CouponRedeemView owner;
  private final boolean finish;
  
  DialogOkListener(CouponRedeemView owner, boolean finish)
  {
    this.owner = owner;
    this.finish = finish;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    if ((this.finish) && (this.owner.finishListener != null)) {
      this.owner.finishListener.onFinished();
    }
  }
}
