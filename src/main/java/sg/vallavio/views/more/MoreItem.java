/*
 * Immutable base for rows in the more menu. It holds the display text and the three drawables that
 * MoreAdapter binds into a row. MoreSection and MoreMenuItem extend it. Any drawable may be null,
 * and the adapter passes null straight to the image view.
 */
package sg.vallavio.views.more;

import android.graphics.drawable.Drawable;

public class MoreItem {

    protected final String id;
    protected final String title;
    protected final String subtitle;
    protected final Drawable background;
    protected final Drawable dotIcon;
    protected final Drawable arrowIcon;

    public MoreItem(String id, String title, String subtitle, Drawable background, Drawable dotIcon, Drawable arrowIcon) {
        super();
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.background = background;
        this.dotIcon = dotIcon;
        this.arrowIcon = arrowIcon;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final Drawable getBackground() {
        return background;
    }

    public final Drawable getDotIcon() {
        return dotIcon;
    }

    public final Drawable getArrowIcon() {
        return arrowIcon;
    }
}
