package sg.vallavio.views.stations;

import android.view.View;

import java.util.List;

import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarParams;

/**
 * Station list parameters.
 */
public final class StationsParams extends TitleBarParams
{
    /**
     * Empty constructor.
     */
    public StationsParams()
    {
        // With all nulls, getStationItems() returns null and the title bar config is null, so the
        // title bar is hidden.
        this(null, null, null, null, null);
    }
        
    /**
     * Constructor.
     * 
     * @param controller Associated activity.
     * @param view The underlying View.
     * @param listener Parent item listener.
     * @param theConfig Title bar config.
     * @param stationItems List of station items.
     */
    public StationsParams(final RadioactiveActivity controller, final View view, final ItemListener listener, final TitleBarConfig theConfig, final List stationItems)
    {
        // The "stationItems" key must match the one read in getStationItems and must not clash
        // with keys used by the parent classes.
        super(controller, view, listener, theConfig);
        
        // Add the params;
        this.values.put("stationItems", stationItems);
    }
    
    /**
     * Get the associated station items.
     * 
     * @return Current station items.
     */
    public final List getStationItems()
    {
        // Returns null if nothing was stored under the key.
        return (List)this.values.get("stationItems");
    }
}
