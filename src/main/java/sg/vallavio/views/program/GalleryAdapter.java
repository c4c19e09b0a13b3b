package sg.vallavio.views.program;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.core.StringUtils;

/**
 * This adapter wraps around the program gallery items.
 */
public final class GalleryAdapter extends BaseAdapter {
    /** The list of gallery items. */
    private final List<String> items;

    /** The parent activity. */
    private final RadioactiveActivity context;

    /** The inflater which creates the item views. */
    private final LayoutInflater inflater;

    /**
     * Constructs an {@code GalleryAdapter} object.
     *
     * @param context
     *            the parent context.
     * @param entries
     *            the initial set of grid items.
     */
    public GalleryAdapter(final Context context, final List<String> entries) {
        super();
        // The context must be a RadioactiveActivity, or this cast throws.
        this.context = (RadioactiveActivity) context;
        items = new ArrayList<String>();
        inflater = LayoutInflater.from(context);
        // entries must be non-null; it is copied into the adapter's own list.
        setItems(entries);
    }

    /** Notifies the list of changes. */
    public synchronized void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Sets the entries defined in this item adapter.
     *
     * @param entries
     *            the set of grid items.
     */
    public synchronized void setItems(final List<String> entries) {
        // Because of the copy, later changes to the caller's list are not seen until setItems is
        // called again.
        items.clear();
        for (String item : entries) {
            items.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(final int position) {
        items.get(position);
        return null;
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the item id, so ids do not survive a change of order across
        // setItems.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        GalleryViewHolder holder;
        final String item = items.get(position);

        // Try to recycle an existing view
        if (convertView == null) {
            convertView = inflater.inflate(RadioactiveApp.instance.getLayoutId("photos_item"), null);
            holder = new GalleryViewHolder();
            holder.image = (ImageView) convertView.findViewById(RadioactiveApp.instance.getViewId("image"));
            convertView.setTag(holder);
        } else {
            // Get the holder reference from our previous state.
            holder = (GalleryViewHolder) convertView.getTag();
        }
        Drawable drawable = null;

        // The image is always set, because a recycled row would otherwise keep the previous item's
        // picture.
        if (!StringUtils.isEmpty(item)) {
            final String url = ImageLoader.getCachePath(item);
            if (!StringUtils.isEmpty(url)) {
                // Fetch the image object (if available).
                drawable = ImageLoader.getDrawable(url);
            }
        }
        if (drawable == null) {
            holder.image.setImageDrawable(context.themeManager.getDrawable("photo__defaultthumbnail"));
        } else {
            holder.image.setImageDrawable(drawable);
        }
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }
}
