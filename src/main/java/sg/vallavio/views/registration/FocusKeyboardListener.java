package sg.vallavio.views.registration;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FocusKeyboardListener
  implements View.OnFocusChangeListener
{
  final CouponRedeemView owner;
  
  FocusKeyboardListener(CouponRedeemView owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    // This acts only when focus is gained, and losing focus leaves the keyboard as it is.
    if (hasFocus) {
      ((InputMethodManager)this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.owner.passwordInput, InputMethodManager.SHOW_IMPLICIT);
    }
  }
}
