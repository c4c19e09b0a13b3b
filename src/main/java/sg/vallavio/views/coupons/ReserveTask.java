/*
 * Reserves one coupon off the UI thread, then dismisses the owner's progress dialog and reports
 * the result in an alert. Status 0 means success, and any other status selects error text keyed by
 * status and type.
 */
package sg.vallavio.views.coupons;

import android.os.AsyncTask;

final class ReserveTask extends AsyncTask
{
	final CouponView owner;
	
	ReserveTask(CouponView owner)
	{
		this.owner = owner;
		return;
	}


	@Override
	protected final Object doInBackground(Object ... params) 
	{
		Coupon[] coupons = (Coupon[]) params;
		// With no coupon passed, -1 is returned, which reports as "Coupon__error_-1.<type>".
		return (coupons != null) && (coupons.length != 0) ? coupons[0].reserve() : -1;
	}


	@Override
	protected final void onPostExecute(Object result)
	{
		Integer status = (Integer) result ;

		if (this.owner.progressDialog.isShowing())
		{
			this.owner.progressDialog.dismiss();
		}

		if (status.intValue() == 0)
		{
			// A non-empty reservation message on the coupon takes precedence over the themed text.
			// It is read from the coupon shown when the task finishes.
			if (this.owner.coupon.reservationMessage.length() > 0)
			{
				this.owner.showMessage(this.owner.coupon.reservationMessage);
			}
			else
			{
				this.owner.showMessage(this.owner.activity.themeManager.getText(new StringBuilder("Coupon__reserved.").append(this.owner.coupon.type).toString()));
			}
		}
		else
		{
			this.owner.showMessage(this.owner.activity.themeManager.getText(new StringBuilder("Coupon__error_").append(status).append(".").append(this.owner.coupon.type).toString()));
		}
	}
}
