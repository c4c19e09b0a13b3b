/*
 * Feeds GridItem arrays to a GridView, binding each item's title and cached image into a recycled
 * cell. Cells keep an ItemHolder tag so reuse skips view lookups; setItems swaps the array, and
 * refresh redraws cells so that images which reached the cache since the last draw appear.
 */
package sg.vallavio.views.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.core.StringUtils;

public final class StationGridAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final int layoutId;
    public GridItem[] items;
    public final Drawable fallbackDrawable;
    public final Drawable emptyDrawable;

    public StationGridAdapter(Context context, GridItem[] items, int layoutId, Drawable fallbackDrawable, Drawable emptyDrawable) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
        this.fallbackDrawable = fallbackDrawable;
        this.emptyDrawable = emptyDrawable;
    }

    public final synchronized void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * Expects a non-null array, since getCount reads its length directly.
     */
    public final synchronized void setItems(GridItem[] items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.length;
    }

    /**
     * Returns the position, not the GridItem; the tap listener reads the items array directly
     * instead.
     */
    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GridItem item = this.items[position];

        ItemHolder holder;
        View v = null;
        // only recycle views that already carry an ItemHolder
        if (convertView == null || (convertView != null && convertView.getTag() instanceof ItemHolder)) {
            v = convertView;
        }
        if (v == null) {
            v = this.inflater.inflate(this.layoutId, null);
            holder = new ItemHolder(v);
            v.setTag(holder);
        }
        else {
            holder = (ItemHolder) v.getTag();
        }

        holder.item = item;

        if (holder.label != null) {
            if (StringUtils.isEmpty(item.title)) {
                // INVISIBLE keeps the label's space, so cells with and without titles keep the
                // same layout.
                holder.label.setVisibility(View.INVISIBLE);
            }
            else {
                holder.label.setText(item.title);
                holder.label.setVisibility(View.VISIBLE);
            }
        }
        if (holder.icon != null) {
            Drawable drawable = null;
            // No key gives emptyDrawable, a key not yet in the cache gives fallbackDrawable, and a
            // cached key gives its own drawable; a refresh after the load replaces the fallback.
            if (StringUtils.isEmpty(item.imageKey)) {
                drawable = this.emptyDrawable;
            }
            else if ((drawable = ImageLoader.getDrawable(item.imageKey)) == null) {
                drawable = this.fallbackDrawable;
            }
            holder.icon.setImageDrawable(drawable);
        }
        return v;
    }
}
