/*
 * Base for one registration row: it pairs a requirement with its inflated view, and each subclass
 * reads its own widget from that view in getValue.
 */
package sg.vallavio.views.registration;

import android.view.View;

import sg.vallavio.views.registration2.RegistrationField;

public abstract class FieldView
{
  protected RegistrationField fieldModel;
  protected View view;
  
  public FieldView(RegistrationField fieldModel, View view)
  {
    this.fieldModel = fieldModel;
    this.view = view;
  }
  
  public abstract String getValue();
  
  public final RegistrationField getFieldModel()
  {
    return this.fieldModel;
  }
  
  public final View getView()
  {
    return this.view;
  }
}
