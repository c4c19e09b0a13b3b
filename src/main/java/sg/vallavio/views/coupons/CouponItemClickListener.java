/*
 * Handles a tap on a gallery item. The adapter selects the coupon at that position and marks it
 * viewed, and a real coupon then becomes the list view's selection and is shown in its detail
 * view.
 */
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


	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CouponAdapter couponAdapter = (CouponAdapter) this.owner.gallery.getAdapter();
		Coupon couponAt =  couponAdapter.getCouponAt(position);
		couponAdapter.notifyDataSetChanged();

		if (couponAt != null)
		{
			this.owner.selectedCoupon = couponAt;
			this.owner.detailView.setCoupon(couponAt);
		}
	}
}
