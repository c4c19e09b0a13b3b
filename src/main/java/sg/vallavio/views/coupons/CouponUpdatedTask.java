/*
 * Runnable that CouponCache posts to the main-thread handler, so a listener receives
 * onCouponUpdated with the coupon captured at posting time.
 */
package sg.vallavio.views.coupons;

final class CouponUpdatedTask
  implements Runnable
{
  private final CouponsListener listener;
  private final Coupon coupon;
  final CouponCache cache;
  
  CouponUpdatedTask(CouponCache cache, CouponsListener listener, Coupon coupon)
  {
    this.cache = cache;
    this.listener = listener;
    this.coupon = coupon;
  }
  
  @Override
  public final void run()
  {
    this.listener.onCouponUpdated(this.coupon);
  }
}
