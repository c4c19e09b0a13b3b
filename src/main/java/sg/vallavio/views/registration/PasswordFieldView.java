/*
 * Reads a string row's text; for the password key, non-blank text goes through
 * StringUtils.encodePassword, while other keys get the text as typed.
 */
package sg.vallavio.views.registration;

import android.view.View;
import android.widget.EditText;

import sg.vallavio.ViewIds;
import sg.vallavio.core.StringUtils;
import sg.vallavio.views.registration2.RegistrationField;

public final class PasswordFieldView
  extends FieldView
{
  public PasswordFieldView(RegistrationField registrationField, View view)
  {
    super(registrationField, view);
  }
  
  @Override
  public final String getValue()
  {
    EditText editText = (EditText)this.view.findViewById(ViewIds.registration_string_txt);
    if ("password".equals(this.fieldModel.getKey()))
    {
      String text = editText.getText().toString();
      // A blank password is returned unencoded, so an empty one stays empty and SubmitTask treats
      // it as missing.
      if (!StringUtils.isBlank(text)) {
        return StringUtils.encodePassword(text);
      }
    }
    return editText.getText().toString();
  }
}
