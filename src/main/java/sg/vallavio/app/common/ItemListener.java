/*
 * Callbacks a controller uses to report a closed child or an item-view action.
 */
package sg.vallavio.app.common;

import android.view.View;

public interface ItemListener
{
	public abstract void onChildClosed(BaseViewController controller);
	
	public abstract void onItemAction(BaseViewController controller, View itemView);
}
