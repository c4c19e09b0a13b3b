/*
 * Turns a JSON array of media entries into immutable MediaItem values. The constructor is private,
 * so parseList is the only way to build one. Each entry is parsed on its own, and an entry that
 * fails is logged and dropped while the rest go on.
 */
package sg.vallavio.views.media;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MediaItem {

    public final String id;
    public final MediaType type;
    public final String media;
    public final String thumbnail;
    public final String title;
    public final String description;

    private MediaItem(String id, MediaType type, String media, String thumbnail, String title, String description) {
        this.id = id;
        this.type = type;
        this.media = media;
        this.thumbnail = thumbnail;
        this.title = title;
        this.description = description;
    }

    public static List parseList(JSONArray jsonArray) {
        List medias = new ArrayList();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject mediaObj = jsonArray.getJSONObject(i);
                // valueOf matches the enum constant name exactly, so only "video" or "photo" in
                // that case is accepted; any other value throws and the entry is skipped. A
                // missing "title" or "description" does not fail the entry, because optString
                // supplies a default.
                MediaType type = MediaType.valueOf(mediaObj.getString("type"));
                medias.add(new MediaItem(mediaObj.getString("id"), type, mediaObj.getString("media"), mediaObj
                        .getString("thumbnail"), mediaObj.optString("title"), mediaObj.optString("description")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return medias;
    }
}
