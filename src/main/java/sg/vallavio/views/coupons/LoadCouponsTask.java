/*
 * Runs fetchCoupons for the owner's page off the UI thread. On completion it only dismisses the
 * owner's refresh progress dialog if it is showing.
 */
package sg.vallavio.views.coupons;

import android.os.AsyncTask;

final class LoadCouponsTask extends AsyncTask
{
	final CouponListView owner;
	
	LoadCouponsTask(CouponListView owner)
	{
		this.owner = owner;
		return;
	}


	@Override
	protected final Object doInBackground(Object ... params)
	{
		return this.owner.couponSource.fetchCoupons(this.owner.page);
	}


	@Override
	protected final void onPostExecute(Object result)
	{
		if (this.owner.progressDialog.isShowing())
		{
			this.owner.progressDialog.dismiss();
		}
	}
}
