/*
 * Caches one grid cell's grid__lbl label and grid__img icon views and the item last bound to it;
 * the adapter checks each view for null.
 */
package sg.vallavio.views.grid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.vallavio.app.common.RadioactiveApp;

final class ItemHolder {
    GridItem item;
    TextView label;
    ImageView icon;

    ItemHolder(View view) {
        this.label = (TextView) view.findViewById(RadioactiveApp.instance.getViewId("grid__lbl"));
        this.icon = (ImageView) view.findViewById(RadioactiveApp.instance.getViewId("grid__img"));
    }
}
