/*
 * Reads the spinner's selected item as text and passes it through StringUtils.normalize, giving
 * the value SubmitTask sends for a list requirement.
 */
package sg.vallavio.views.registration;

import android.view.View;
import android.widget.Spinner;

import sg.vallavio.ViewIds;
import sg.vallavio.core.StringUtils;
import sg.vallavio.views.registration2.RegistrationField;

public final class ListFieldView
  extends FieldView
{
  public ListFieldView(RegistrationField registrationField, View view)
  {
    super(registrationField, view);
  }
  
  @Override
  public final String getValue()
  {
    return StringUtils.normalize(((Spinner)this.view.findViewById(ViewIds.registration_list_spinner)).getSelectedItem().toString());
  }
}
