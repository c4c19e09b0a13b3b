/*
 * Builds a clickable menu entry from one JSON object. It combines the entry's title and target URL
 * with drawables fetched from the activity's theme manager. parseMenuItem is the only way to
 * create one, and it returns null instead of throwing when the object cannot be used.
 */
package sg.vallavio.views.more;

import android.graphics.drawable.Drawable;

import org.json.JSONObject;

import sg.vallavio.app.common.RadioactiveActivity;

public final class MoreMenuItem extends MoreItem {
    private final String url;
    private final String station;
    private      Object  image;

    public static MoreMenuItem parseMenuItem(JSONObject json, RadioactiveActivity activity) {
        try {
            // title and url are required, because getString throws when they are missing. id,
            // station and img fall back to optString defaults. The subtitle is always empty.
            return new MoreMenuItem(json.optString("id"),
                                    json.getString("title"),
                                    "",
                                    json.getString("url"),
                                    json.optString("station"),
                                    activity.themeManager.getDrawable("more__cont_bg"),
                                    activity.themeManager.getDrawable("more__cont_ico_dot"),
                                    activity.themeManager.getDrawable("more__cont_ico_arrow"),
                                    json.optString("img"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private MoreMenuItem(String id, String title, String subtitle, String url, String station, Drawable background,
            Drawable dotIcon, Drawable arrowIcon, Object image) {
        super(id, title, subtitle, background, dotIcon, arrowIcon);
        this.url = url;
        this.station = station;
        this.image = image;
    }

    public final String getUrl() {
        return url;
    }
}
