/*
 * Item listener that CouponRedeemView also tells when its popup is done.
 */
package sg.vallavio.views.registration;

import sg.vallavio.app.common.ItemListener;

public interface CouponListener
  extends ItemListener
{
  void onFinished();
}
