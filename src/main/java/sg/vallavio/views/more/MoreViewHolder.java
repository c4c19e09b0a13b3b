/*
 * Holds a row's child views so MoreAdapter looks them up only once per inflated row.
 */
package sg.vallavio.views.more;

import android.widget.ImageView;
import android.widget.TextView;

final class MoreViewHolder {
    TextView  title;
    TextView  subtitle;
    ImageView background;
    ImageView dotIcon;
    ImageView arrowIcon;
}
