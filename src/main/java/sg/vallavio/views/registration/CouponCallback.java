package sg.vallavio.views.registration;

import sg.vallavio.views.coupons.Coupon;

/**
 * onRedeemed receives the coupon after a successful registration, and closes the form; onCancelled
 * fires when the user cancels the form.
 */
public abstract interface CouponCallback
{
  public abstract void onCancelled();
  
  public abstract void onRedeemed(Coupon coupon);
}
