package sg.vallavio.views.registration;

import android.os.AsyncTask;

import java.net.URLEncoder;

import sg.vallavio.StringResourceIds;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.core.Base64Codec;
import sg.vallavio.core.StringUtils;
import sg.vallavio.views.coupons.ApiResponse;

final class SubmitTask
  extends AsyncTask<Void, Integer, ApiResponse>
{
  final CouponView owner;
  
  SubmitTask(CouponView paramCouponView)
  {
    this.owner = paramCouponView;
  }
  
  @Override
  protected final ApiResponse doInBackground(Void... paramVarArgs)
  {
    // The final URL is the coupon's buildUrl result with +FIELDS replaced by the collected pairs.
    String str1 = this.owner.settings.getApiUrl() + RadioactiveApp.instance.getString(StringResourceIds.Coupon__register_url);
    // Each pair adds a leading &. For example, a city field with Paris and gender "0" give
    // &f_city=Paris&f_gender=1.
    String str3 = "";
    for (FieldView localFieldView : this.owner.fieldViews)
    {
      String str4 = localFieldView.getValue();
      // a mandatory field was left empty
      if ((this.owner.coupon.registrationRequired) && (!localFieldView.fieldModel.isOptional()) && (StringUtils.isEmpty(str4))) {
        // 230 is produced locally, without any request, and shows the Coupon__error_230.<type>
        // text.
        return new ApiResponse(230, null, null, false);
      }
      // Empty values are left out of the query.
      if (!StringUtils.isEmpty(str4))
      {
        if ("password".equals(localFieldView.getFieldModel().getKey())) {
          str3 = str3 + "&password=" + StringUtils.urlEncode(Base64Codec.encode(str4));
        } else if ("email".equals(localFieldView.getFieldModel().getKey())) {
          str3 = str3 + "&email=" + StringUtils.urlEncode(str4);
        } else if ("gender".equals(localFieldView.getFieldModel().getKey())) {
          // "0" is sent as 1, and any other value as 2.
          str3 = str3 + "&f_gender=" + ("0".equals(str4) ? 1 : 2);
        } else {
          str3 = str3 + "&f_" + localFieldView.getFieldModel().getKey() + "=" + URLEncoder.encode(str4);
        }
      }
    }
    return ApiResponse.fetch(this.owner.coupon.buildUrl(str1).replace("+FIELDS", str3));
  }
  
  @Override
  protected final void onPostExecute(ApiResponse paramApiResponse)
  {
    if (this.owner.progressDialog != null) {
      this.owner.progressDialog.dismiss();
    }
    if (paramApiResponse == null)
    {
      this.owner.showError(this.owner.activity.themeManager.getText("Coupon__error"));
      return;
    }
    if (paramApiResponse.getCode() != 0)
    {
      this.owner.showError(this.owner.activity.themeManager.getText("Coupon__error_" + paramApiResponse.getCode() + "." + this.owner.coupon.type));
      return;
    }
    if (paramApiResponse.getData() != null) {
      // Coupon fields are refreshed from data.coupon before the listeners see the coupon.
      this.owner.coupon.updateFrom(paramApiResponse.getData().optJSONObject("coupon"));
    }
    if (this.owner.listener3 != null) {
      this.owner.listener3.onRedeemed(this.owner.coupon);
    }
  }
}
