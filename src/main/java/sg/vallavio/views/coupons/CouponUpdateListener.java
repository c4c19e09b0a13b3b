/*
 * Callback that a Coupon's updateFrom calls after copying fresh server data.
 */
package sg.vallavio.views.coupons;

public abstract interface CouponUpdateListener
{
  public abstract void onCouponUpdated(Coupon coupon);
}
