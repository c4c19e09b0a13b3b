/*
 * Sends the registration form in the background and reports the result on the main thread.
 * doInBackground builds a query string from each non-empty field value and fetches the coupon's
 * register URL with it, stopping with code 230 if a required value is empty. onPostExecute
 * dismisses the progress dialog and shows an error for a null or non-zero response. On success it
 * updates the coupon from the response and passes it to the callback.
 */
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
  final CouponRegistrationView owner;
  
  SubmitTask(CouponRegistrationView owner)
  {
    this.owner = owner;
  }
  
  @Override
  protected final ApiResponse doInBackground(Void... params)
  {
    String registerUrl = this.owner.couponCache.getApiUrl() + RadioactiveApp.instance.getString(StringResourceIds.Coupon__register_url);
    String fieldQuery = "";
    for (FieldView fieldView : this.owner.fieldViews)
    {
      String value = fieldView.getValue();
      // a mandatory field was left empty
      if ((this.owner.coupon.registrationRequired) && (!fieldView.fieldModel.isOptional()) && (StringUtils.isEmpty(value))) {
        // Code 230 is built here without any request, and onPostExecute shows the text found under
        // Coupon__error_230 plus the coupon type.
        return new ApiResponse(230, null, null, false);
      }
      if (!StringUtils.isEmpty(value))
      {
        if ("password".equals(fieldView.getFieldModel().getKey())) {
          fieldQuery = fieldQuery + "&password=" + StringUtils.urlEncode(Base64Codec.encode(value));
        } else if ("email".equals(fieldView.getFieldModel().getKey())) {
          fieldQuery = fieldQuery + "&email=" + StringUtils.urlEncode(value);
        } else if ("gender".equals(fieldView.getFieldModel().getKey())) {
          // Gender is sent as a number: for example the value "0" becomes f_gender=1, and any
          // other non-empty value becomes f_gender=2.
          fieldQuery = fieldQuery + "&f_gender=" + ("0".equals(value) ? 1 : 2);
        } else {
          fieldQuery = fieldQuery + "&f_" + fieldView.getFieldModel().getKey() + "=" + URLEncoder.encode(value);
        }
      }
    }
    // The built pairs replace the +FIELDS placeholder in the coupon's URL; for example keys email
    // and city give "&email=...&f_city=...".
    return ApiResponse.fetch(this.owner.coupon.buildUrl(registerUrl).replace("+FIELDS", fieldQuery));
  }
  
  @Override
  protected final void onPostExecute(ApiResponse response)
  {
    if (this.owner.progressDialog != null) {
      this.owner.progressDialog.dismiss();
    }
    if (response == null)
    {
      this.owner.showError(this.owner.activity.themeManager.getText("Coupon__error"));
      return;
    }
    if (response.getCode() != 0)
    {
      this.owner.showError(this.owner.activity.themeManager.getText("Coupon__error_" + response.getCode() + "." + this.owner.coupon.type));
      return;
    }
    if (response.getData() != null) {
      this.owner.coupon.updateFrom(response.getData().optJSONObject("coupon"));
    }
    if (this.owner.callback != null) {
      this.owner.callback.onRedeemed(this.owner.coupon);
    }
  }
}
