/*
 * Flattens an array of MoreSection objects into one sequence of list-view rows: each section gives
 * a header row followed by one row per menu item. getCount, getItemAt and getItemViewType all walk
 * the sections in the same order, so positions agree between them. getView inflates one of two
 * layouts by row type and fills it from the item. Header rows report disabled, so only menu rows
 * respond to clicks.
 */
package sg.vallavio.views.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;

public final class MoreAdapter extends BaseAdapter {

    public final RadioactiveActivity activity;
    public final LayoutInflater      inflater;

    /**
     * The order of the sections, and of each section's items, defines the row positions.
     */
    private MoreSection[] sections;

    public MoreAdapter(Context context, MoreSection[] sections) {
        this.activity = (RadioactiveActivity) context;
        this.inflater = LayoutInflater.from(context);
        this.sections = sections;
    }

    /**
     * Linear scan that counts the header before the items of each section. For two sections
     * holding 2 and 1 items, position 0 is the first header, 1 and 2 are its items, 3 is the
     * second header and 4 is its item. Any position at or past the count gives null.
     */
    private synchronized MoreItem getItemAt(int position) {
        int index = 0;

        for (MoreSection section : sections) {
            if ((index++) == position) {
                return section;
            }

            for (MoreMenuItem item : section.items.toArray(new MoreMenuItem[0])) {
                if ((index++) == position) {
                    return item;
                }
            }
        }
        return null;
    }

    public final MoreMenuItem getMenuItem(int position) {
        MoreItem item = getItemAt(position);
        // Returns null for header rows and out-of-range positions, which lets callers tell menu
        // rows apart.
        return !(item instanceof MoreMenuItem) ? null : (MoreMenuItem) item;
    }

    @Override
    public final int getCount() {
        int count = 0;

        for (MoreSection section : sections) {
            count += section.items.size(); // add the children first
            count += 1; // then add yourself
        }

        return count;
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 marks a section header and type 0 a menu item. A null item from an out-of-range
        // position counts as type 0.
        return (getItemAt(position) instanceof MoreSection) ? 1 : 0;
    }

    @Override
    public final boolean isEnabled(int position) {
        return getItemViewType(position) == 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MoreViewHolder holder = null;

        int viewType = getItemViewType(position);

        // With two view types, a recycled convertView already comes from the layout that matches
        // this row's type, so the holder in its tag can be reused as it is.
        if (convertView == null) {
            int id = 0;
            switch (viewType) {
            case 0:
                id = RadioactiveApp.instance.getLayoutId("more_menu_item");
                break;
            case 1:
                id = RadioactiveApp.instance.getLayoutId("more_section_header");
                break;
            }
            // If the layout name does not resolve to a positive id, nothing is inflated. The
            // holder stays null and convertView is returned unchanged.
            if (id > 0) {
                convertView = inflater.inflate(id, null);

                holder = new MoreViewHolder();

                View v = convertView.findViewById(RadioactiveApp.instance.getViewId("more__lbl_title"));
                // Each child is looked up by id and kept only if it has the expected widget class,
                // so a layout may leave out any of them.
                holder.title = (v instanceof TextView) ? (TextView) v : null;

                v = convertView.findViewById(RadioactiveApp.instance.getViewId("more__lbl_subTitle"));
                holder.subtitle = (v instanceof TextView) ? (TextView) v : null;

                v = convertView.findViewById(RadioactiveApp.instance.getViewId("more__img_arrow"));
                holder.arrowIcon = (v instanceof ImageView) ? (ImageView) v : null;

                v = convertView.findViewById(RadioactiveApp.instance.getViewId("more__img_bg"));
                holder.background = (v instanceof ImageView) ? (ImageView) v : null;

                v = convertView.findViewById(RadioactiveApp.instance.getViewId("more__img_dot"));
                holder.dotIcon = (v instanceof ImageView) ? (ImageView) v : null;

                convertView.setTag(holder);
            }
        } else {
            holder = (MoreViewHolder) convertView.getTag();
        }

        if (holder != null) {

            // Theming is applied on every bind, not only on inflation, so recycled rows also get
            // the current theme styles.
            MoreItem item = getItemAt(position);

            if (holder.title != null) {
                if (viewType == 1) {
                    activity.themeManager.applyToView(holder.title, "more_section_header");
                } else {
                    activity.themeManager.applyToView(holder.title, "more_item_title");
                }
                holder.title.setText(item.getTitle());
            }
            if (holder.subtitle != null) {
                activity.themeManager.applyToView(holder.subtitle, "more_item_subTitle");
                holder.subtitle.setText(item.getSubtitle());
            }
            if (holder.background != null) {
                holder.background.setImageDrawable(item.getBackground());
            }
            if (holder.arrowIcon != null) {
                holder.arrowIcon.setImageDrawable(item.getArrowIcon());
            }
            if (holder.dotIcon != null) {
                holder.dotIcon.setImageDrawable(item.getDotIcon());
            }
        }

        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        // Must match the two values that getItemViewType returns, so the list keeps separate
        // recycled views for each type.
        return 2;
    }

}
