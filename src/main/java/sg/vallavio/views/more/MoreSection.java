/*
 * A header row in the more menu that owns the menu items listed under it.
 */
package sg.vallavio.views.more;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.vallavio.app.common.RadioactiveActivity;

public final class MoreSection extends MoreItem {

    public final ArrayList<MoreMenuItem> items;

    /**
     * Returns null when "items" is missing, is not an array or is empty, and on any other failure.
     * The title is optional. Items that parseMenuItem rejects are left out, so a section can still
     * end up with no items.
     */
    public static MoreSection parseSection(JSONObject json, RadioactiveActivity activity) {

        try {
            String title = json.optString("title");
            MoreSection section = new MoreSection(title);

            JSONArray itemList = json.getJSONArray("items");
            if (itemList == null || itemList.length() <= 0) return null;

            int len = itemList.length();
            for (int i = 0; i < len; i++) {
                MoreMenuItem item = MoreMenuItem.parseMenuItem(itemList.getJSONObject(i), activity);
                if (item != null) {
                    section.items.add(item);
                }
            }

            return section;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private MoreSection(String title) {
        this("", title, "");
    }

    private MoreSection(String id, String title, String subtitle) {
        // Headers get no drawables, so the adapter clears those images on header rows.
        super(id, title, subtitle, null, null, null);

        this.items = new ArrayList<MoreMenuItem>();
    }
}
