package sg.vallavio.views.coupons;

import android.view.View;
import android.widget.AdapterView;

final class CouponItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final CouponListView owner;
	
	CouponItemClickListener(CouponListView owner)
	{
		this.owner = owner;
		return;
	}


	/**
	 * getCouponAt also selects the coupon and marks it viewed. A non-Coupon item returns null and
	 * leaves the selection unchanged.
	 */
	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		CouponAdapter couponAdapter = (CouponAdapter) this.owner.gallery.getAdapter();
		Coupon couponAt =  couponAdapter.getCouponAt(paramInt);
		couponAdapter.notifyDataSetChanged();

		if (couponAt != null)
		{
			this.owner.selectedCoupon = couponAt;
			this.owner.detailView.setCoupon(couponAt);
		}
	}
}
