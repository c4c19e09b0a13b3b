package sg.vallavio.views.titlebar;

import android.view.View;

import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.views.factory.ViewParams;

/**
 * Title bar view parameters.
 */
public class TitleBarParams extends ViewParams
{
    /**
     * Constructor.
     */
    public TitleBarParams()
    {
        // With a null config, a TitleBarView built from these params hides its title bar.
        this(null, null, null, null);
    }
        
    /**
     * Constructor.<br>
     * 
     * @param controller Associated activity.
     * @param view The underlying View.
     * @param theListener Parent item listener.
     * @param theConfig Title bar configuration.
     */
    public TitleBarParams(final RadioactiveActivity controller, final View view, final ItemListener theListener, final TitleBarConfig theConfig)
    {
        // The "titleBar" key must match the one read in getTitleBar and must differ from keys that
        // subclasses add to the same map.
        super(controller, view, theListener);
        
        // Add the params
        this.values.put("titleBar", theConfig);
    }
    
    /**
     * Get the associated title bar configuration.
     * 
     * @return Current title bar configuration.
     */
    public final TitleBarConfig getTitleBar()
    {
        // Returns null when no config was given.
        return (TitleBarConfig)this.values.get("titleBar");
    }
}
