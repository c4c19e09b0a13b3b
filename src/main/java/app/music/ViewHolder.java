package app.music;

import android.widget.ImageView;

/**
 * The view holder implementation for {@link MusicAdapter}.
 * 
 */
final class ViewHolder {
  /**
   * Null when the layout's image view is not an ImageView.
   */
  ImageView image;
}
