/*
 * Click handler for the no button of a yes/no row: it deselects yes and selects no, so
 * BooleanFieldView then reports false.
 */
package sg.vallavio.views.registration;

import android.view.View;
import android.widget.ImageButton;

final class NoButtonListener
  implements View.OnClickListener
{
  private final ImageButton noButton;
  private final ImageButton yesButton;
  
  /**
   * Takes yes first, the reverse of YesButtonListener's argument order.
   */
  NoButtonListener(ImageButton yesButton, ImageButton noButton)
  {
    this.yesButton = yesButton;
    this.noButton = noButton;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.yesButton.setSelected(false);
    this.noButton.setSelected(true);
  }
}
