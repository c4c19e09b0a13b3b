/*
 * Holds one grid cell's title, opaque payload and key, deriving imageKey as the image cache path
 * for that key, or null without a key.
 */
package sg.vallavio.views.grid;

import sg.vallavio.app.common.ImageLoader;

public final class GridItem {
    public String title;
    public Object payload;
    public String key;
    public String imageKey;

    public GridItem(String title, String key, Object payload) {
        this.title = title;
        this.payload = payload;
        this.key = key;
        this.imageKey = key != null ? ImageLoader.getCachePath(key) : key;
    }
}
