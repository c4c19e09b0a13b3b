package sg.vallavio.views.coupons;

import android.os.AsyncTask;
import android.util.Log;

import sg.vallavio.app.common.RadioactiveApp;

/**
 * Redeems the shown coupon with a confirmation PIN off the UI thread. The result is an integer
 * status where 0 means success.
 */
final class RedeemTask extends AsyncTask
{
	final CouponView owner;
	
	RedeemTask(CouponView owner)
	{
		this.owner = owner;
		return;
	}


	@Override
	protected final Object doInBackground(Object ... params) 
	{
		String[] pins = (String[]) params;
		// Returns -1 when no coupon is shown. Otherwise it returns the redeem status for the PIN
		// in pins[0].
		return this.owner.coupon == null? -1 : this.owner.coupon.redeem(pins[0]);
	}


	@Override
	protected final void onPostExecute(Object result)
	{
		Integer status =  (Integer) result;

		if (this.owner.progressDialog.isShowing())
		{
			this.owner.progressDialog.dismiss();
		}

		// With no coupon shown nothing was redeemed, and there is no type to pick a message by.
		if (this.owner.coupon == null)
		{
			this.owner.showMessage(this.owner.activity.themeManager.getText("Coupon__error"));
			return;
		}

		Log.d(RadioactiveApp.appId, new StringBuilder(" Redeem CouponResponse: ").append(status).append(" for coupon:").append(this.owner.coupon.couponId).toString());

		// Any nonzero code is looked up as "Coupon__error_<code>.<type>", e.g.
		// "Coupon__error_801.1" for code 801 on type 1.
		if (status.intValue() == 0)
		{
			this.owner.showMessage(this.owner.activity.themeManager.getText(new StringBuilder("Coupon__redeemed.").append(this.owner.coupon.type).toString()));
		}
		else if (status.intValue() == 801)
		{
			this.owner.showMessage(this.owner.activity.themeManager.getText(new StringBuilder("Coupon__error_").append(status).append(".").append(this.owner.coupon.type).toString()));
		}
		else
		{
			this.owner.showMessage(this.owner.activity.themeManager.getText(new StringBuilder("Coupon__error_").append(status).append(".").append(this.owner.coupon.type).toString()));
		}
	}
}
