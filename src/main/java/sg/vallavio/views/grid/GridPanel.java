/*
 * Base for grid screens: it inflates the given layout, wires its grid__content GridView to a
 * StationGridAdapter and a tap listener, and leaves createRow to subclasses to build the screen a
 * tapped item opens. Subclasses fill the items list and call rebuildItems, which pushes a snapshot
 * array into the adapter and rebuilds a key-to-position map. onEvent uses that map to redraw the
 * grid when a file for one of the current keys finishes loading.
 */
package sg.vallavio.views.grid;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;

import sg.vallavio.app.common.BaseViewController;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.views.titlebar.TitleBarView;

public abstract class GridPanel extends TitleBarView {
    /**
     * Maps each item key to its position in the last rebuild; a duplicate key keeps the later
     * position, since HashMap.put overwrites.
     */
    private final HashMap indexByKey = new HashMap();
    protected final ArrayList items = new ArrayList();
    protected final GridView gridView;
    final StationGridAdapter adapter;

    public GridPanel(RadioactiveActivity activity, ItemListener listener, int layoutResourceId, int itemLayoutResourceId, Drawable fallbackDrawable, Drawable emptyDrawable, String primaryText) {
        super(activity, LayoutInflater.from(activity).inflate(layoutResourceId, null), listener, false, null);

        this.primaryText = primaryText;
        // The layout must hold a GridView under grid__content; the cast and the listener call
        // below rely on it.
        this.gridView = (GridView) this.findView(RadioactiveApp.instance.getViewId("grid__content"));
        this.gridView.setOnItemClickListener(new GridItemClickListener(this));

        this.adapter = new StationGridAdapter(this.activity, new GridItem[0], itemLayoutResourceId, fallbackDrawable, emptyDrawable);
        this.gridView.setAdapter(this.adapter);
    }

    protected abstract BaseViewController createRow(GridItem item, int index);

    @Override
    public void onEvent(String url, boolean failed) {
        super.onEvent(url, failed);
        // Refreshes only when the file arrived and its URL equals the key of an item in the
        // last rebuild. Other files leave the grid untouched.
        if (!failed && (this.indexByKey.get(url) == null ? -1 : ((Integer) this.indexByKey.get(url)).intValue()) != -1)
            this.adapter.refresh();
    }

    protected final GridItem[] rebuildItems() {
        GridItem[] items = (GridItem[]) this.items.toArray(new GridItem[0]);
        this.gridView.setAdapter(this.adapter);
        this.adapter.setItems(items);
        this.gridView.invalidateViews();
        this.indexByKey.clear();
        // Example: keys "a" and "b" give {a=0, b=1}, so onEvent("b", false) finds 1 and refreshes
        // the adapter.
        for (int i = 0; i < items.length; ++i) {
            this.indexByKey.put(items[i].key, i);
        }
        return items;
    }
}
