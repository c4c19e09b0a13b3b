package sg.vallavio.views.program;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.core.StringUtils;
import sg.vallavio.views.media.MediaItem;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarView;

/**
 * Shows a single gallery image with its title and description.
 */
public final class GalleryView extends TitleBarView {
    /** The gallery image object. */
    public final ImageView imageView;

    /** The background image object. */
    public final ImageView photoView;

    /**
     * Constructs a {@code GalleryView} object.
     *
     * @param activity the parent activity.
     * @param controller the view controller.
     * @param listener a view event callback listener.
     * @param titleBarConfig the title bar configuration.
     * @param gallery the gallery item.
     */
    public GalleryView(final RadioactiveActivity activity, final View controller, final ItemListener listener, final TitleBarConfig titleBarConfig,
                    final MediaItem gallery) {
        super(activity, controller, listener, false, titleBarConfig);
        // Assigned before the views are filled because the labels and the media request read it.
        this.gallery = gallery;
        if (RadioactiveApp.instance != null) {
            // Get the gallery image view.
            final View galleryView = findView(RadioactiveApp.instance.getViewId("img_gallery"));
            // instanceof is false for null, so a missing view also leaves the field null.
            if (galleryView instanceof ImageView) {
                imageView = (ImageView) galleryView;
            } else {
                imageView = null;
            }

            // Get the background image view.
            final View bgView = findView(RadioactiveApp.instance.getViewId("photo__layout"));
            if (bgView instanceof ImageView) {
                photoView = (ImageView) bgView;
            } else {
                photoView = null;
            }

            // Update the title and description labels.
            final View titleView = findView(RadioactiveApp.instance.getViewId("lbl_gallery_title"));
            // A missing title or description shows as empty text.
            if (titleView instanceof TextView) {
                ((TextView) titleView).setText(StringUtils.nullToEmpty(this.gallery.title));
            }
            final View descriptionView = findView(RadioactiveApp.instance.getViewId("lbl_gallery_description"));
            if (descriptionView instanceof TextView) {
                ((TextView) descriptionView).setText(StringUtils.nullToEmpty(this.gallery.description));
            }
        } else {
            imageView = null;
            photoView = null;
        }
        // Registered before the media is requested so onEvent can react to its download result.
        this.activity.serviceClient.registerListener(this);
        this.activity.serviceClient.requestFile(this.gallery.media, true);
        // Shows the cached image or the default thumbnail right away.
        applySkin();
    }

    /** The gallery data. */
    public final MediaItem gallery;

    /** Updates the gallery image. */
    private void updateImage() {
        // Fetch the image object (if available).
        final Drawable drawable = ImageLoader.getDrawable(ImageLoader.getCachePath(gallery.media));
        // Without an image view nothing is shown, although the cache lookup still runs.
        if (imageView != null) {
            if (drawable != null) {
                // Use the loaded image object.
                imageView.setImageDrawable(drawable);
            } else {
                // Use the default image.
                imageView.setImageDrawable(activity.themeManager.getDrawable("photo__defaultthumbnail"));
            }
        }
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // Update the gallery image.
        updateImage();
    }

    @Override
    public void setBackgroundImage(final Drawable image) {
        if (photoView != null) {
            if (image != null) {
                photoView.setImageDrawable(image);
                photoView.setVisibility(View.VISIBLE);
            } else {
                // A null image hides the photo view; a later image shows it again.
                photoView.setVisibility(View.GONE);
            }
        } else {
            // Fallback to the default behaviour.
            rootView.setBackgroundDrawable(image);
        }
    }

    @Override
    public void onEvent(final String file, final boolean failed) {
        super.onEvent(file, failed);
        // The flag is true when nothing was downloaded, so only a completed download of this
        // gallery's own media triggers a refresh. file must be non-null.
        if (failed == false && file.equals(gallery.media)) {
            updateImage();
        }
    }
}
