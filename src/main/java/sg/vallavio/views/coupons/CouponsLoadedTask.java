/*
 * Runnable that CouponCache posts to the main-thread handler. When it runs, it reads the cache's
 * current array for its type, so it delivers whatever is stored then, not what was stored at
 * posting.
 */
package sg.vallavio.views.coupons;

final class CouponsLoadedTask
  implements Runnable
{
  private final CouponsListener listener;
  final CouponCache cache;
  private final int type;
  
  CouponsLoadedTask(CouponCache cache, CouponsListener listener, int type)
  {
    this.cache = cache;
    this.listener = listener;
    this.type = type;
  }
  
  @Override
  public final void run()
  {
    this.listener.onCouponsLoaded((Coupon[])this.cache.couponsByType.get(Integer.valueOf(this.type)), this.type);
  }
}
