/*
 * Holds one entry of a track queue parsed from JSON, together with the local cache path of its
 * thumbnail at the small logo size. parseAll builds one item per JSON object. Each constructor
 * derives the cached thumbnail path from the shared size string, which is read once from app
 * resources.
 */
package sg.vallavio.views.queue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.share.ShareUrlBuilder;

public final class QueueItem {
    /**
     * Set once by the static initializer, so RadioactiveApp.instance must exist before this class
     * is first used.
     */
    public static String logoSmallSize;
    public final String trackId;
    public final String thumbnailUrl;
    public final String title;
    public final String artist;
    public final String description;
    public final int position;
    public final int previous;
    /** The listener's vote on the entry: above 0 up, below 0 down, 0 none. */
    public final int vote;
    /**
     * Null when no resized thumbnail URL could be built.
     */
    public String cachedThumbnail;

    static {
        logoSmallSize = RadioactiveApp.instance.getStringByName("Chart__logo_small_size");
    }

    private QueueItem(String trackId, String thumbnailUrl, String title, String artist, String description, int position, int previous, int vote) {
        String cachePath = null;
        this.trackId = trackId;
        this.thumbnailUrl = thumbnailUrl;
        // Thumbnail at the small logo size, mapped to its cache path
        String resizedUrl = ShareUrlBuilder.buildShareUrl(thumbnailUrl, logoSmallSize);
        if(resizedUrl != null) {
            cachePath = ImageLoader.getCachePath(resizedUrl);
        }

        this.cachedThumbnail = cachePath;
        this.title = title;
        this.artist = artist;
        this.description = description;
        this.position = position;
        this.previous = previous;
        this.vote = vote;
    }

    /**
     * Returns a raw List of QueueItem, empty for a null array. An object missing id, thumbnail,
     * title, artist, position or previous throws; the error is printed and that entry skipped. A
     * missing description becomes an empty string and a missing vote becomes 0. Example: three
     * objects where the second lacks "position" give a list of two.
     */
    public static List parseAll(JSONArray json) {
        ArrayList list = new ArrayList();
        if(json != null) {
            int index = 0;

            while(index < json.length()) {
                try {
                    JSONObject jsonObj = json.getJSONObject(index);
                    QueueItem item = new QueueItem(jsonObj.getString("id"), jsonObj.getString("thumbnail"), jsonObj.getString("title"), jsonObj.getString("artist"), jsonObj.optString("description"), jsonObj.getInt("position"), jsonObj.getInt("previous"), jsonObj.optInt("vote"));
                    list.add(item);
                } catch(Exception e) {
                    e.printStackTrace();
                }

                ++index;
            }
        }

        return list;
    }
}
