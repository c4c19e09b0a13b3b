package sg.vallavio.views.registration;

import sg.vallavio.views.coupons.Coupon;

/**
 * onRedeemed receives the coupon after the server update. On success onCancelled, which closes the
 * form, comes just before it; onCancelled also fires on cancel.
 */
public abstract interface CouponCallback
{
  public abstract void onCancelled();
  
  public abstract void onRedeemed(Coupon paramCoupon);
}
