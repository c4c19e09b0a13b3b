/*
 * Click handler for the yes button of a yes/no row: it deselects no and selects yes, so
 * BooleanFieldView then reports true.
 */
package sg.vallavio.views.registration;

import android.view.View;
import android.widget.ImageButton;

final class YesButtonListener
  implements View.OnClickListener
{
  private final ImageButton noButton;
  private final ImageButton yesButton;
  
  YesButtonListener(ImageButton noButton, ImageButton yesButton)
  {
    this.noButton = noButton;
    this.yesButton = yesButton;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.noButton.setSelected(false);
    this.yesButton.setSelected(true);
  }
}
