/*
 * Popup that asks for a password and redeems the given coupon with it. Submit shows a progress
 * dialog and starts a RedeemTask, which calls the coupon's redeem off the main thread. The task
 * then dismisses the progress dialog and shows a result dialog through showDialog. Cancel, and Ok
 * on a dialog built with finish set, call onFinished on the CouponListener given to setListener;
 * without a listener they only close what they close. The password field raises the soft keyboard
 * when it gains focus.
 */
package sg.vallavio.views.registration;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import sg.vallavio.ViewIds;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.views.coupons.Coupon;
import sg.vallavio.views.coupons.CouponCache;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarView;

public final class CouponRedeemView
  extends TitleBarView
{
  protected Drawable backgroundDrawable = null;
  protected Coupon coupon;
  protected final ImageView backgroundImage;
  protected final EditText passwordInput;
  /**
   * Created once with the view and reused for every submit; RedeemTask dismisses it only if it is
   * still showing.
   */
  protected ProgressDialog progressDialog = new ProgressDialog(this.activity);
  /**
   * Stays null until setListener is called, and every caller checks for null first.
   */
  protected CouponListener finishListener = null;
  protected CouponCache couponCache;
  protected final ImageButton submitButton;
  
  public CouponRedeemView(RadioactiveActivity activity, View view, ItemListener listener, TitleBarConfig titleBarConfig, Coupon coupon, CouponCache couponCache)
  {
    super(activity, view, listener, false, titleBarConfig);
    this.coupon = coupon;
    this.couponCache = couponCache;
    // The cancel button goes into the inherited actionButton field, which onClick compares the
    // clicked view against.
    this.actionButton = ((ImageButton)findView(ViewIds.coupon_registration_btn_cancel));
    this.submitButton = ((ImageButton)findView(ViewIds.coupon_registration_btn_submit));
    this.passwordInput = ((EditText)findView(ViewIds.coupon_registration_edit_password));
    this.passwordInput.setOnFocusChangeListener(new FocusKeyboardListener(this));
    this.backgroundImage = ((ImageView)findView(ViewIds.coupon_registration_bg));
    // Runs after every image view is looked up, since applySkin sets drawables on them.
    applySkin();
    setClickListeners(new View[] { this.submitButton, this.actionButton });
  }
  
  @Override
  public final void applySkin()
  {
    super.applySkin();
    this.backgroundImage.setImageDrawable(this.activity.themeManager.getDrawable("coupon_ppup_confirmation_img_bg"));
    this.actionButton.setImageDrawable(this.activity.themeManager.getStateListDrawable("coupon_ppup_btn_cancel"));
    this.submitButton.setImageDrawable(this.activity.themeManager.getStateListDrawable("coupon_ppup_btn_submit"));
  }
  
  public final void setListener(CouponListener listener)
  {
    this.finishListener = listener;
  }
  
  /**
   * The dialog cannot be cancelled, so only Ok closes it; finish decides whether Ok also
   * calls onFinished.
   */
  public final void showDialog(String message, boolean finish)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setMessage(message).setCancelable(false).setPositiveButton("Ok", new DialogOkListener(this, finish));
    builder.create().show();
  }
  
  @Override
  public final void onClick(View view)
  {
    if (view == this.submitButton)
    {
      this.progressDialog.setMessage(this.activity.themeManager.getText("Coupon__inProgress"));
      this.progressDialog.show();
      // The password is read here on the main thread, before the task starts.
      String password = this.passwordInput.getText().toString();
      // The typed password is the task's only argument, and the task reads it as params[0].
      new RedeemTask(this).execute(new String[] { password });
      return;
    }
    if (view == this.actionButton)
    {
      if (this.finishListener != null) {
        this.finishListener.onFinished();
      }
      return;
    }
  }
}
