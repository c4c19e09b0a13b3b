/*
 * Receives single-coupon updates and whole-list loads for a type from CouponCache.
 */
package sg.vallavio.views.coupons;

public abstract interface CouponsListener
{
  public abstract void onCouponUpdated(Coupon coupon);
  
  public abstract void onCouponsLoaded(Coupon[] coupons, int type);
}
