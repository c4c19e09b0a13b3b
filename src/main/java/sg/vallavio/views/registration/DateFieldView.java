/*
 * Reads the date chosen in the row's DatePicker and formats it with DateFormatter as the value
 * SubmitTask sends.
 */
package sg.vallavio.views.registration;

import android.view.View;
import android.widget.DatePicker;

import java.util.GregorianCalendar;

import sg.vallavio.ViewIds;
import sg.vallavio.core.DateFormatter;
import sg.vallavio.views.registration2.RegistrationField;

public final class DateFieldView
  extends FieldView
{
  public DateFieldView(RegistrationField registrationField, View view)
  {
    super(registrationField, view);
  }
  
  @Override
  public final String getValue()
  {
    DatePicker datePicker = (DatePicker)this.view.findViewById(ViewIds.registration_date_picker);
    // DatePicker months are zero-based like GregorianCalendar's, so the month passes through
    // unchanged; for example month 2 with day 15 is March 15.
    return DateFormatter.format(new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth()).getTime());
  }
}
