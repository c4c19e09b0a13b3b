/*
 * Turns the state of a yes/no row into the text value SubmitTask sends for that requirement.
 */
package sg.vallavio.views.registration;

import android.view.View;
import android.widget.ImageButton;

import sg.vallavio.ViewIds;
import sg.vallavio.views.registration2.RegistrationField;

public final class BooleanFieldView
  extends FieldView
{
  public BooleanFieldView(RegistrationField registrationField, View view)
  {
    super(registrationField, view);
  }
  
  @Override
  public final String getValue()
  {
    ImageButton yesButton = (ImageButton)this.view.findViewById(ViewIds.registration_boolean_btn_yes);
    if (yesButton.isSelected()) {
      return "true";
    }
    if (((ImageButton)this.view.findViewById(ViewIds.registration_boolean_btn_no)).isSelected()) {
      return "false";
    }
    // With neither button selected the value is empty, which SubmitTask skips, or rejects as
    // missing when the field is required.
    return "";
  }
}
