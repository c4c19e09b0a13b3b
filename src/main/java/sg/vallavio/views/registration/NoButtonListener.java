package sg.vallavio.views.registration;

import android.view.View;
import android.widget.ImageButton;

final class NoButtonListener
  implements View.OnClickListener
{
  private final ImageButton noButton;
  private final ImageButton yesButton;
  
  /**
   * Takes the yes button first, then the no button, the reverse of YesButtonListener.
   */
  NoButtonListener(ImageButton paramImageButton1, ImageButton paramImageButton2)
  {
    this.yesButton = paramImageButton1;
    this.noButton = paramImageButton2;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // Clearing yes keeps only one of the pair selected.
    this.yesButton.setSelected(false);
    this.noButton.setSelected(true);
  }
}
