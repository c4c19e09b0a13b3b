/*
 * Parameter set for MorePanel that adds a "child_title" entry to the title-bar parameters. The
 * entry starts as null, so getChildTitle returns null until a TitleBarConfig is stored under that
 * key.
 */
package sg.vallavio.views.more;

import android.view.View;

import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarParams;

public final class MorePanelParams extends TitleBarParams {

    public MorePanelParams() {
        this(null, null, null);
    }

    public MorePanelParams(RadioactiveActivity activity, View controller, ItemListener listener) {
        super(activity, controller, listener, null);
        this.values.put("child_title", null);
    }

    public final TitleBarConfig getChildTitle() {
        return (TitleBarConfig) this.values.get("child_title");
    }
}
