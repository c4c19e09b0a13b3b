package sg.vallavio.views.registration;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FocusKeyboardListener
  implements View.OnFocusChangeListener
{
  final CouponRedeemView owner;
  
  FocusKeyboardListener(CouponRedeemView paramCouponRedeemView)
  {
    this.owner = paramCouponRedeemView;
  }
  
  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    // This acts only when focus is gained, and losing focus leaves the keyboard as it is. Flag 1
    // is InputMethodManager.SHOW_IMPLICIT.
    if (paramBoolean) {
      ((InputMethodManager)this.owner.activity.getSystemService("input_method")).showSoftInput(this.owner.passwordInput, 1);
    }
  }
}
