/*
 * Popup form that collects the coupon's registration requirements before the coupon is redeemed.
 * The constructor shows a loading view, builds one FieldView per supported requirement through
 * FieldViewFactory into the content layout, then releases the loading view. Submit starts a
 * SubmitTask that reads fieldViews, sends their values to the registration API and, on success,
 * hands the updated coupon to the CouponCallback. A failure shows an error dialog whose Ok only
 * closes it, leaving the form open. Cancel calls onCancelled.
 */
package sg.vallavio.views.registration;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;

import sg.vallavio.ViewIds;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.views.coupons.Coupon;
import sg.vallavio.views.coupons.CouponCache;
import sg.vallavio.views.registration2.RegistrationField;
import sg.vallavio.views.player.LoadingView;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarView;

public final class CouponRegistrationView
  extends TitleBarView
{
  protected ViewGroup contentLayout = null;
  protected Coupon coupon;
  protected final ImageView backgroundImage;
  /**
   * Holds the built field views in requirement order; SubmitTask walks this list, so a field
   * missing from it is never validated or sent.
   */
  protected ArrayList<FieldView> fieldViews = new ArrayList();
  protected LoadingView loadingView = null;
  /**
   * Null until the first submit; each submit makes a new dialog, and SubmitTask checks for null
   * before dismissing it.
   */
  protected ProgressDialog progressDialog = null;
  protected CouponCallback callback = null;
  protected CouponCache couponCache;
  protected final ImageButton submitButton;
  
  public CouponRegistrationView(RadioactiveActivity activity, View view, ItemListener listener, TitleBarConfig titleBarConfig, Coupon coupon, CouponCache couponCache)
  {
    super(activity, view, listener, false, titleBarConfig);
    this.coupon = coupon;
    this.couponCache = couponCache;
    this.actionButton = ((ImageButton)findView(ViewIds.coupon_registration_btn_cancel));
    this.submitButton = ((ImageButton)findView(ViewIds.coupon_registration_btn_submit));
    this.backgroundImage = ((ImageView)findView(ViewIds.coupon_registration_bg));
    LayoutInflater inflater = LayoutInflater.from(this.activity);
    // The loading view must exist before loadFields runs, because loadFields releases it and sets
    // the field to null once the rows are built.
    this.loadingView = new LoadingView(this.activity, inflater.inflate(RadioactiveApp.instance.getLayoutId("common_loading"), (ViewGroup)findView(RadioactiveApp.instance.getViewId("coupons__loading"))), this, true);
    this.contentLayout = ((ViewGroup)findView(ViewIds.coupon_registration_content_layout));
    loadFields(coupon.requirements);
    applySkin();
    setClickListeners(new View[] { this.submitButton, this.actionButton });
  }
  
  private void loadFields(RegistrationField[] fields)
  {
    // Clearing both the layout and the list keeps them in step, so a second call does not leave
    // duplicate rows.
    this.contentLayout.removeAllViews();
    this.fieldViews.clear();
    if (fields != null) {
      int i = 0;
      while (i < fields.length)
      {
        RegistrationField field = fields[i];
        // The requirement's index, not the count of views added, goes to the factory, so a skipped
        // field at index 0 means no row gets the first-row background.
        FieldView fieldView = FieldViewFactory.createFieldView(this.activity, field, i);
        // fields of an unsupported type get no view
        if (fieldView != null)
        {
          this.fieldViews.add(fieldView);
          this.contentLayout.addView(fieldView.getView());
        }
        i += 1;
      }
    }
    if (this.loadingView != null)
    {
      this.loadingView.release();
      this.loadingView = null;
    }
  }
  
  @Override
  public final void applySkin()
  {
    super.applySkin();
    this.actionButton.setImageDrawable(this.activity.themeManager.getStateListDrawable("coupon_ppup_btn_cancel"));
    this.submitButton.setImageDrawable(this.activity.themeManager.getStateListDrawable("coupon_ppup_btn_submit"));
    this.backgroundImage.setImageDrawable(this.activity.themeManager.getStateListDrawable("coupon_ppup_information_img_bg"));
  }
  
  protected final void showError(String message)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    // DialogCancelListener only cancels the dialog, so after an error the form stays open for
    // another try.
    builder.setMessage(message).setCancelable(false).setPositiveButton("Ok", new DialogCancelListener(this));
    builder.create().show();
  }
  
  public final void setCallback(CouponCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (view == this.submitButton)
    {
      this.progressDialog = new ProgressDialog(this.activity);
      this.progressDialog.setMessage(this.activity.themeManager.getText("Coupon__inProgress"));
      this.progressDialog.show();
      new SubmitTask(this).execute(new Void[0]);
      return;
    }
    if (view == this.actionButton)
    {
      if (this.callback != null) {
        this.callback.onCancelled();
      }
      return;
    }
  }
}
