/*
 * Turns a tap on a grid cell into a new screen: the tapped position indexes the adapter's current
 * items, the owning panel builds a controller for that item, and the player screen pushes it onto
 * its stack.
 */
package sg.vallavio.views.grid;

import android.view.View;
import android.widget.AdapterView;

import sg.vallavio.app.common.BaseViewController;
import sg.vallavio.views.player.PresentationMode;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final GridPanel panel;

    GridItemClickListener(GridPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        BaseViewController row = this.panel.createRow(this.panel.adapter.items[position], position);
        this.panel.activity.playerScreen.presentScreen(row, PresentationMode.STACK_ADD);
    }
}
