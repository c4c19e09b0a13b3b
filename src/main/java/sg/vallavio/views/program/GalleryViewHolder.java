package sg.vallavio.views.program;

import android.widget.ImageView;

/** Contains all reusable views for the {@link GalleryAdapter}. */
final class GalleryViewHolder {
    /**
     * Looked up once per inflated row so recycled rows skip findViewById.
     */
    ImageView image;
}
