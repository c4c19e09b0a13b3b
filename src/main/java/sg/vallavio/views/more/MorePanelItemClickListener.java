/*
 * Opens the clicked more-menu item as a web content page. It looks up the item through the panel's
 * adapter and builds a web content controller with the panel's childTitle and the item's URL. It
 * then pushes that controller onto the player screen stack and, after that, passes the new root
 * view to the panel's onItemAction.
 */
package sg.vallavio.views.more;

import android.view.View;
import android.widget.AdapterView;

import sg.vallavio.app.common.BaseViewController;
import sg.vallavio.views.factory.ViewFactory;
import sg.vallavio.views.factory.ViewType;
import sg.vallavio.views.webcontent.WebContentParams;

final class MorePanelItemClickListener implements AdapterView.OnItemClickListener {
    final MorePanel panel;

    MorePanelItemClickListener(MorePanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

        MoreMenuItem item = ((MoreAdapter)panel.menuList.getAdapter()).getMenuItem(position);
        
        BaseViewController control = ViewFactory.create(ViewType.WEBCONTENT,
                new WebContentParams(panel.activity, panel, panel.childTitle, item.getUrl(), ""));

        panel.activity.playerScreen.addToStack(control);
        panel.onItemAction(panel, control.rootView);
    }
}
