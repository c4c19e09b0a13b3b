/*
 * Holds the arguments for creating a view as entries in one string-keyed map, so subclasses add
 * their own keys beside these four. Each getter casts its entry back to the type stored here.
 */
package sg.vallavio.views.factory;

import android.view.View;

import java.util.HashMap;

import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;

public class ViewParams {
	
	/** The parameters. */
	protected HashMap values;
	
	public ViewParams(RadioactiveActivity activity, View view, ItemListener listener)
	{
		this.values = new HashMap();
		values.put("activity", activity);
		values.put("controller", view);
		values.put("listener", listener);
		// Stored boxed. isAutoUpdateUI unboxes it, so the entry must stay a non-null Boolean.
		values.put("autoUpdateUI", false);
	}
	
	public final RadioactiveActivity getActivity() {
		return (RadioactiveActivity) this.values.get("activity");
	}

	public final View getController() {
		return (View) this.values.get("controller");
	}
	
	public final ItemListener getListener() {
		return (ItemListener) this.values.get("listener");
	}
	
	public final boolean isAutoUpdateUI() {
		return ((Boolean) this.values.get("autoUpdateUI"));
	}
	
}
