/*
 * Turns one registration requirement into a filled-in row view and the FieldView that reads it
 * back. The requirement's type picks the layout and FieldView subclass: 1 a string field with
 * password or email input handling, 2 text, 3 yes/no buttons, 4 date, 5 a list shown in a spinner.
 * Every built row gets its label, a mandatory icon shown only for required fields, and a themed
 * background. The background's name depends on the row kind and on whether the row is first.
 */
package sg.vallavio.views.registration;

import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import sg.vallavio.ViewIds;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.views.registration2.RegistrationField;
import sg.vallavio.views.registration2.RegistrationListField;

public final class FieldViewFactory
{
  /**
   * Builds the view for one requirement, where index is its position in the requirements array.
   * Returns null for an unknown type or a failed cast, and callers skip null.
   */
  public static FieldView createFieldView(RadioactiveActivity activity, RegistrationField field, int index)
  {
    FieldView fieldView;
    try
    {
      // the first field gets the "b" background variant, all following fields the "a" one
      boolean isFirst = index == 0;
      // Each case inflates its layout, sets the label, icon and background, then wraps the view;
      // the cases differ in layout ids, background base and the widget setup between those steps.
      switch (field.getType())
      {
      case 1: 
      {
        // Inflated without a parent, so the root's layout_ attributes are dropped; CouponRegistrationView adds
        // the view to its layout later.
        View view = LayoutInflater.from(activity).inflate(RadioactiveApp.instance.getLayoutId("registration_string"), null);
        ((TextView)view.findViewById(ViewIds.registration_string_label)).setText(field.getLabel());
        EditText editText = (EditText)view.findViewById(ViewIds.registration_string_txt);
        // The field's max length caps what can be typed; for example, with a max length of 20 a
        // pasted 25-character text is cut to its first 20.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(field.getMaxLength()) });
        // Key matching is exact and case-sensitive, as String.equals is, so a key of "Password"
        // keeps the layout's input type.
        if ("password".equals(field.getKey())) {
          // Other keys keep the layout's input type.
          editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("email".equals(field.getKey())) {
          editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        ImageView mandatoryIcon = (ImageView)view.findViewById(ViewIds.registration_img_mandatory);
        // Optional fields hide the icon; required ones get the themed mandatory icon and are set
        // visible, whatever the layout had.
        if (field.isOptional())
        {
          // INVISIBLE, so the icon still takes up its space.
          mandatoryIcon.setVisibility(View.INVISIBLE);
        }
        else
        {
          mandatoryIcon.setImageDrawable(activity.themeManager.getDrawable("coupon_ppup_img_mandatory_ico"));
          mandatoryIcon.setVisibility(View.VISIBLE);
        }
        ((ImageView)view.findViewById(ViewIds.registration_bg)).setImageDrawable(activity.themeManager.getDrawable("coupon_ppup_img_base_2" + (isFirst ? "b" : "a")));
        // String rows use PasswordFieldView, which encodes the text only when the key is password
        // and otherwise returns it as typed.
        fieldView = new PasswordFieldView(field, view);
        break;
      }
      case 2: 
      {
        View view = LayoutInflater.from(activity).inflate(RadioactiveApp.instance.getLayoutId("registration_text"), null);
        ((TextView)view.findViewById(ViewIds.registration_text_label)).setText(field.getLabel());
        ((EditText)view.findViewById(ViewIds.registration_text_txt)).setFilters(new InputFilter[] { new InputFilter.LengthFilter(field.getMaxLength()) });
        ImageView mandatoryIcon = (ImageView)view.findViewById(ViewIds.registration_img_mandatory);
        if (field.isOptional())
        {
          mandatoryIcon.setVisibility(View.INVISIBLE);
        }
        else
        {
          mandatoryIcon.setImageDrawable(activity.themeManager.getDrawable("coupon_ppup_img_mandatory_ico"));
          mandatoryIcon.setVisibility(View.VISIBLE);
        }
        ((ImageView)view.findViewById(ViewIds.registration_bg)).setImageDrawable(activity.themeManager.getDrawable("coupon_ppup_img_base_1" + (isFirst ? "b" : "a")));
        fieldView = new TextFieldView(field, view);
        break;
      }
      case 3: 
      {
        View view = LayoutInflater.from(activity).inflate(RadioactiveApp.instance.getLayoutId("registration_boolean"), null);
        TextView label = (TextView)view.findViewById(ViewIds.registration_boolean_label);
        label.setText(field.getLabel());
        label.setFocusableInTouchMode(true);
        ImageButton yesButton = (ImageButton)view.findViewById(ViewIds.registration_boolean_btn_yes);
        yesButton.setImageDrawable(activity.themeManager.getStateListDrawable("coupon_ppup_btn_yes"));
        ImageButton noButton = (ImageButton)view.findViewById(ViewIds.registration_boolean_btn_no);
        noButton.setImageDrawable(activity.themeManager.getStateListDrawable("coupon_ppup_btn_no"));
        // Each listener selects its own button and deselects the other, so after any tap exactly
        // one of yes and no is selected; BooleanFieldView reads that state.
        yesButton.setOnClickListener(new YesButtonListener(noButton, yesButton));
        noButton.setOnClickListener(new NoButtonListener(yesButton, noButton));
        ImageView mandatoryIcon = (ImageView)view.findViewById(ViewIds.registration_img_mandatory);
        if (field.isOptional())
        {
          mandatoryIcon.setVisibility(View.INVISIBLE);
        }
        else
        {
          mandatoryIcon.setImageDrawable(activity.themeManager.getDrawable("coupon_ppup_img_mandatory_ico"));
          mandatoryIcon.setVisibility(View.VISIBLE);
        }
        ((ImageView)view.findViewById(ViewIds.registration_bg)).setImageDrawable(activity.themeManager.getDrawable("coupon_ppup_img_base_2" + (isFirst ? "b" : "a")));
        fieldView = new BooleanFieldView(field, view);
        break;
      }
      case 4: 
      {
        View view = LayoutInflater.from(activity).inflate(RadioactiveApp.instance.getLayoutId("registration_date"), null);
        ((TextView)view.findViewById(ViewIds.registration_date_label)).setText(field.getLabel());
        ImageView mandatoryIcon = (ImageView)view.findViewById(ViewIds.registration_img_mandatory);
        if (field.isOptional())
        {
          mandatoryIcon.setVisibility(View.INVISIBLE);
        }
        else
        {
          mandatoryIcon.setImageDrawable(activity.themeManager.getDrawable("coupon_ppup_img_mandatory_ico"));
          mandatoryIcon.setVisibility(View.VISIBLE);
        }
        ((ImageView)view.findViewById(ViewIds.registration_bg)).setImageDrawable(activity.themeManager.getDrawable("coupon_ppup_img_base_1" + (isFirst ? "b" : "a")));
        fieldView = new DateFieldView(field, view);
        break;
      }
      case 5: 
      {
        // A type 5 field must be a RegistrationListField; if it is not, this cast throws
        // ClassCastException, caught below, and the factory returns null so the row is skipped.
        RegistrationListField listField = (RegistrationListField)field;
        View view = LayoutInflater.from(activity).inflate(RadioactiveApp.instance.getLayoutId("registration_list"), null);
        ((TextView)view.findViewById(ViewIds.registration_list_label)).setText(listField.getLabel());
        ImageView mandatoryIcon = (ImageView)view.findViewById(ViewIds.registration_img_mandatory);
        if (listField.isOptional())
        {
          mandatoryIcon.setVisibility(View.INVISIBLE);
        }
        else
        {
          mandatoryIcon.setImageDrawable(activity.themeManager.getDrawable("coupon_ppup_img_mandatory_ico"));
          mandatoryIcon.setVisibility(View.VISIBLE);
        }
        ((ImageView)view.findViewById(ViewIds.registration_bg)).setImageDrawable(activity.themeManager.getDrawable("coupon_ppup_img_base_2" + (isFirst ? "b" : "a")));
        Spinner spinner = (Spinner)view.findViewById(ViewIds.registration_list_spinner);
        // The spinner lists listField.getValues() with the platform's simple spinner layouts;
        // ListFieldView later reads the selected item's text.
        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, listField.getValues());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        fieldView = new ListFieldView(field, view);
        break;
      }
      default: 
        // Any other type yields null, which CouponRegistrationView skips, so unknown requirements
        // are neither shown nor validated.
        fieldView = null;
        break;
      }
    }
    catch (ClassCastException e)
    {
      // Only ClassCastException is caught here; other exceptions from inflation or theme lookups
      // reach the caller.
      e.printStackTrace();
      fieldView = null;
    }
    return fieldView;
  }
}
