package sg.vallavio.views.grid;

import sg.vallavio.app.common.ImageLoader;

public final class GridItem {
    public String title;
    public Object payload;
    public String key;
    public String imageKey;

    public GridItem(String paramTitle, String paramKey, Object paramPayload) {
        this.title = paramTitle;
        this.payload = paramPayload;
        this.key = paramKey;
        // imageKey comes from the loader's cache path for key. A null key leaves imageKey null,
        // which the adapter shows as emptyDrawable.
        this.imageKey = paramKey != null ? ImageLoader.getCachePath(paramKey) : paramKey;
    }
}
