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
   * Builds the view for one requirement, where paramInt is its position in the requirements array.
   * Returns null for an unknown type or a failed cast, and callers skip null.
   */
  public static FieldView createFieldView(RadioactiveActivity paramRadioactiveActivity, RegistrationField paramRegistrationField, int paramInt)
  {
    FieldView localFieldView;
    try
    {
      // the first field gets the "b" background variant, all following fields the "a" one
      boolean bool = paramInt == 0;
      // Types 1, 3 and 5 use background base_2, and types 2 and 4 use base_1, each followed by the
      // a/b variant. For example, type 1 at index 0 gets coupon_ppup_img_base_2b, and type 2 at
      // index 3 gets coupon_ppup_img_base_1a.
      switch (paramRegistrationField.getType())
      {
      // Type 1 always becomes a PasswordFieldView, which encodes its value only when the key is
      // password.
      case 1: 
      {
        // Inflated without a parent, so the root's layout_ attributes are dropped; CouponView adds
        // the view to its layout later.
        View localView = LayoutInflater.from(paramRadioactiveActivity).inflate(RadioactiveApp.instance.getLayoutId("registration_string"), null);
        ((TextView)localView.findViewById(ViewIds.registration_string_label)).setText(paramRegistrationField.getLabel());
        EditText localEditText = (EditText)localView.findViewById(ViewIds.registration_string_txt);
        // Caps typed input at getMaxLength() characters.
        localEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(paramRegistrationField.getMaxLength()) });
        if ("password".equals(paramRegistrationField.getKey())) {
          // Other keys keep the layout's input type.
          localEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("email".equals(paramRegistrationField.getKey())) {
          localEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        ImageView localImageView = (ImageView)localView.findViewById(ViewIds.registration_img_mandatory);
        if (paramRegistrationField.isOptional())
        {
          // INVISIBLE, so the icon still takes up its space.
          localImageView.setVisibility(View.INVISIBLE);
        }
        else
        {
          localImageView.setImageDrawable(paramRadioactiveActivity.themeManager.getDrawable("coupon_ppup_img_mandatory_ico"));
          localImageView.setVisibility(View.VISIBLE);
        }
        ((ImageView)localView.findViewById(ViewIds.registration_bg)).setImageDrawable(paramRadioactiveActivity.themeManager.getDrawable("coupon_ppup_img_base_2" + (bool ? "b" : "a")));
        localFieldView = new PasswordFieldView(paramRegistrationField, localView);
        break;
      }
      // Type 2 gets no key-specific input type, and its text is returned as typed.
      case 2: 
      {
        View localView = LayoutInflater.from(paramRadioactiveActivity).inflate(RadioactiveApp.instance.getLayoutId("registration_text"), null);
        ((TextView)localView.findViewById(ViewIds.registration_text_label)).setText(paramRegistrationField.getLabel());
        ((EditText)localView.findViewById(ViewIds.registration_text_txt)).setFilters(new InputFilter[] { new InputFilter.LengthFilter(paramRegistrationField.getMaxLength()) });
        ImageView localImageView = (ImageView)localView.findViewById(ViewIds.registration_img_mandatory);
        if (paramRegistrationField.isOptional())
        {
          localImageView.setVisibility(View.INVISIBLE);
        }
        else
        {
          localImageView.setImageDrawable(paramRadioactiveActivity.themeManager.getDrawable("coupon_ppup_img_mandatory_ico"));
          localImageView.setVisibility(View.VISIBLE);
        }
        ((ImageView)localView.findViewById(ViewIds.registration_bg)).setImageDrawable(paramRadioactiveActivity.themeManager.getDrawable("coupon_ppup_img_base_1" + (bool ? "b" : "a")));
        localFieldView = new TextFieldView(paramRegistrationField, localView);
        break;
      }
      case 3: 
      {
        View localView = LayoutInflater.from(paramRadioactiveActivity).inflate(RadioactiveApp.instance.getLayoutId("registration_boolean"), null);
        TextView localTextView = (TextView)localView.findViewById(ViewIds.registration_boolean_label);
        localTextView.setText(paramRegistrationField.getLabel());
        localTextView.setFocusableInTouchMode(true);
        ImageButton localYesButton = (ImageButton)localView.findViewById(ViewIds.registration_boolean_btn_yes);
        localYesButton.setImageDrawable(paramRadioactiveActivity.themeManager.getStateListDrawable("coupon_ppup_btn_yes"));
        ImageButton localNoButton = (ImageButton)localView.findViewById(ViewIds.registration_boolean_btn_no);
        localNoButton.setImageDrawable(paramRadioactiveActivity.themeManager.getStateListDrawable("coupon_ppup_btn_no"));
        // Each listener deselects the other button, so at most one of the pair is selected at a
        // time. Neither is selected until one is tapped.
        localYesButton.setOnClickListener(new YesButtonListener(localNoButton, localYesButton));
        localNoButton.setOnClickListener(new NoButtonListener(localYesButton, localNoButton));
        ImageView localImageView = (ImageView)localView.findViewById(ViewIds.registration_img_mandatory);
        if (paramRegistrationField.isOptional())
        {
          localImageView.setVisibility(View.INVISIBLE);
        }
        else
        {
          localImageView.setImageDrawable(paramRadioactiveActivity.themeManager.getDrawable("coupon_ppup_img_mandatory_ico"));
          localImageView.setVisibility(View.VISIBLE);
        }
        ((ImageView)localView.findViewById(ViewIds.registration_bg)).setImageDrawable(paramRadioactiveActivity.themeManager.getDrawable("coupon_ppup_img_base_2" + (bool ? "b" : "a")));
        localFieldView = new BooleanFieldView(paramRegistrationField, localView);
        break;
      }
      case 4: 
      {
        View localView = LayoutInflater.from(paramRadioactiveActivity).inflate(RadioactiveApp.instance.getLayoutId("registration_date"), null);
        ((TextView)localView.findViewById(ViewIds.registration_date_label)).setText(paramRegistrationField.getLabel());
        ImageView localImageView = (ImageView)localView.findViewById(ViewIds.registration_img_mandatory);
        if (paramRegistrationField.isOptional())
        {
          localImageView.setVisibility(View.INVISIBLE);
        }
        else
        {
          localImageView.setImageDrawable(paramRadioactiveActivity.themeManager.getDrawable("coupon_ppup_img_mandatory_ico"));
          localImageView.setVisibility(View.VISIBLE);
        }
        ((ImageView)localView.findViewById(ViewIds.registration_bg)).setImageDrawable(paramRadioactiveActivity.themeManager.getDrawable("coupon_ppup_img_base_1" + (bool ? "b" : "a")));
        localFieldView = new DateFieldView(paramRegistrationField, localView);
        break;
      }
      case 5: 
      {
        // Type 5 must be a RegistrationListField; otherwise this cast throws, the exception is
        // caught below, and no view is made.
        RegistrationListField localRegistrationListField = (RegistrationListField)paramRegistrationField;
        View localView = LayoutInflater.from(paramRadioactiveActivity).inflate(RadioactiveApp.instance.getLayoutId("registration_list"), null);
        ((TextView)localView.findViewById(ViewIds.registration_list_label)).setText(localRegistrationListField.getLabel());
        ImageView localImageView = (ImageView)localView.findViewById(ViewIds.registration_img_mandatory);
        if (localRegistrationListField.isOptional())
        {
          localImageView.setVisibility(View.INVISIBLE);
        }
        else
        {
          localImageView.setImageDrawable(paramRadioactiveActivity.themeManager.getDrawable("coupon_ppup_img_mandatory_ico"));
          localImageView.setVisibility(View.VISIBLE);
        }
        ((ImageView)localView.findViewById(ViewIds.registration_bg)).setImageDrawable(paramRadioactiveActivity.themeManager.getDrawable("coupon_ppup_img_base_2" + (bool ? "b" : "a")));
        Spinner localSpinner = (Spinner)localView.findViewById(ViewIds.registration_list_spinner);
        // The spinner lists getValues() in order, and the first entry starts out selected.
        ArrayAdapter localArrayAdapter = new ArrayAdapter(paramRadioactiveActivity, android.R.layout.simple_spinner_item, localRegistrationListField.getValues());
        localArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        localSpinner.setAdapter(localArrayAdapter);
        localFieldView = new ListFieldView(paramRegistrationField, localView);
        break;
      }
      default: 
        localFieldView = null;
        break;
      }
    }
    catch (ClassCastException localClassCastException)
    {
      // A failed cast is only logged, and this field is left out instead of failing the whole
      // form.
      localClassCastException.printStackTrace();
      localFieldView = null;
    }
    return localFieldView;
  }
}
