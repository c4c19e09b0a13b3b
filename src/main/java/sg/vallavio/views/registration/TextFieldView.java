/*
 * Returns the text of a text row's input exactly as typed, without trimming, as the value
 * SubmitTask checks and sends.
 */
package sg.vallavio.views.registration;

import android.view.View;
import android.widget.EditText;

import sg.vallavio.ViewIds;
import sg.vallavio.views.registration2.RegistrationField;

public final class TextFieldView
  extends FieldView
{
  public TextFieldView(RegistrationField registrationField, View view)
  {
    super(registrationField, view);
  }
  
  @Override
  public final String getValue()
  {
    return ((EditText)this.view.findViewById(ViewIds.registration_text_txt)).getText().toString();
  }
}
