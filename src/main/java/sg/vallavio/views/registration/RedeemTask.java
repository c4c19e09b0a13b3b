package sg.vallavio.views.registration;

import android.os.AsyncTask;
import android.util.Log;

import sg.vallavio.app.common.RadioactiveApp;

final class RedeemTask
  extends AsyncTask<String, Integer, Integer>
{
  final CouponRedeemView owner;
  
  RedeemTask(CouponRedeemView owner)
  {
    this.owner = owner;
  }
  
  @Override
  protected final Integer doInBackground(String... params)
  {
    // Returns -1 when there is no coupon, so no redeem call is made.
    if (this.owner.coupon == null) {
      return Integer.valueOf(-1);
    }
    return Integer.valueOf(this.owner.coupon.redeem(params[0]));
  }
  
  @Override
  protected final void onPostExecute(Integer code)
  {
    if (this.owner.progressDialog.isShowing()) {
      this.owner.progressDialog.dismiss();
    }
    // With no coupon nothing was redeemed, and there is no type to pick a message by; Ok closes
    // the popup.
    if (this.owner.coupon == null)
    {
      this.owner.showDialog(this.owner.activity.themeManager.getText("Coupon__error"), true);
      return;
    }
    Log.d(RadioactiveApp.appId, " Redeem CouponResponse: " + code + " for coupon:" + this.owner.coupon.couponId);
    // 0 means redeemed; the message key is Coupon__redeemed.<coupon type>.
    if (code.intValue() == 0)
    {
      this.owner.showDialog(this.owner.activity.themeManager.getText("Coupon__redeemed." + this.owner.coupon.type), true);
      return;
    }
    // 801 leaves the popup open after Ok. Every other code closes it.
    if (code.intValue() == 801)
    {
      this.owner.showDialog(this.owner.activity.themeManager.getText("Coupon__error_" + code + "." + this.owner.coupon.type), false);
      return;
    }
    // The message key is Coupon__error_<code>.<type>, so code 42 reads Coupon__error_42.<type>.
    this.owner.showDialog(this.owner.activity.themeManager.getText("Coupon__error_" + code + "." + this.owner.coupon.type), true);
  }
}
