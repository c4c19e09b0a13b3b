/*
 * Drives the station picker screen by binding a ListView to a StationsAdapter over the current
 * station list and showing a loading overlay until data arrives. It also skins the title bar,
 * tuned-to image and background from the theme manager. Station data comes in through applyJson,
 * which maps ids to the session's Station objects and hands the built StationItems to setStations;
 * that installs a fresh adapter, reapplies the skin and drops the overlay. A StationPoller shared
 * as refreshTask runs once at construction and reposts itself on the activity handler while any
 * themed station is still disabled.
 */
package sg.vallavio.views.stations;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.app.data.ApiResult;
import sg.vallavio.app.data.DataFactory;
import sg.vallavio.audio.Station;
import sg.vallavio.core.StringUtils;
import sg.vallavio.views.player.LoadingView;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarView;

/**
 * Station selection list.
 */
public final class StationListView extends TitleBarView
{
    /**
     * Null when there is no app instance or the layout has no ListView with id stations__list;
     * applySkin and setStations skip it then.
     */
    protected final ListView stationList;
    
    protected final ImageView tunedToImage;
    
    protected final ImageView backgroundImage;
    
    /**
     * One Runnable instance is shared by construction, setStations and the handler, so the
     * poller's removeCallbacks clears exactly the posts it made.
     */
    protected final Runnable refreshTask = new StationPoller(this);
    
    protected List stations;
    
    /**
     * Released and set to null by setStations, or by the poller once a station is enabled or has
     * no theme; later code checks for null.
     */
    protected LoadingView loadingOverlay = null;
    
    /**
     * Set by the poller when a run finds no disabled themed station; setStations consumes it by
     * running one more poll over the new list.
     */
    protected boolean refreshPending = false;

    /** A picker that is not cancelable keeps back from closing it. */
    public boolean cancelable = true;
    
    /**
     * Constructor.
     * 
     * @param activity Activity associated with this controller.
     * @param theView Layout view reference.
     * @param listener Parent item listener.
     * @param title Optional title bar configuration.
     * @param stationItems Station items list.
     */
    private StationListView(final RadioactiveActivity activity, final View theView, final ItemListener listener,
            final TitleBarConfig title, final List stationItems)
    {    
        super(activity, theView, listener, false, title);
        
        this.stations = stationItems;
        
        // Create the station list adapter
        final StationsAdapter adapter = new StationsAdapter(this.activity, this.stations);
        
        // Without an app instance no view ids can be resolved, so all three view fields stay null
        // and no loading overlay is created.
        if(RadioactiveApp.instance != null)
        {
            // Initialise loading overlay
            final LayoutInflater inflater = LayoutInflater.from(this.activity);
            
            // The overlay is inflated into the stations__loading container and lives until
            // setStations or the poller releases it.
            this.loadingOverlay = new LoadingView(this.activity,
                    inflater.inflate(RadioactiveApp.instance.getLayoutId("common_loading"), (ViewGroup)this.findView(RadioactiveApp.instance.getViewId("stations__loading"))), this,
                    true);
            this.loadingOverlay.setProgress(0);
            
            // Set up tuned to image
            final View selectedView = this.findView(RadioactiveApp.instance.getViewId("stations__img_tunedTo"));

            if((selectedView != null) && (selectedView instanceof ImageView))
            {
                this.tunedToImage = (ImageView)selectedView;
            }
            else
            {
                this.tunedToImage = null;
            }

            // Set up background image
            final View backgroundView = this.findView(RadioactiveApp.instance.getViewId("stations__img_bg"));

            if((backgroundView != null) && (backgroundView instanceof ImageView))
            {
                this.backgroundImage = (ImageView)backgroundView;
            }
            else
            {
                this.backgroundImage = null;
            }
            
            // Set up the station list
            final View listView = this.findView(RadioactiveApp.instance.getViewId("stations__list"));
            
            if((listView != null) && (listView instanceof ListView))
            {
                this.stationList = (ListView)listView;

                // The adapter built above is attached only when the list view exists; otherwise it
                // is dropped.
                this.stationList.setAdapter(adapter);
                this.stationList.setOnItemClickListener(new StationClickListener(this));
            }
            else
            {
                this.stationList = null;
            }
        }
        else
        {
            this.stationList = null;
            this.tunedToImage = null;
            this.backgroundImage = null;
        }
        
        // Skinning comes after all three view fields are set, because applySkin reads tunedToImage
        // and stationList.
        this.applySkin();
        
        // Perform a refresh
        this.refreshTask.run();
    }
    
    /**
     * Constructor.
     * 
     * @param params View config parameters.
     */
    public StationListView(final StationsParams params)
    {
        this(params.getActivity(), params.getController(), params.getListener(), params.getTitleBar(), params.getStationItems());
    }
    
    @Override
    public final boolean onBackPressed()
    {
        // Returns the inverse of cancelable, so with the default true it returns false.
        return !this.cancelable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void applySkin()
    {
        super.applySkin();
        
        if(this.tunedToImage != null)
        {
            this.tunedToImage.setImageDrawable(this.activity.themeManager.getDrawable("station__tunedto"));
        }
        
        // Update the station items.
        if(this.stationList != null)
        {
            // invalidateViews redraws the visible rows without changing adapter data, so rows pick
            // up new theme drawables.
            this.stationList.invalidateViews();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void setBackgroundImage(final Drawable drawable)
    {
        // When the layout has no background ImageView, the title bar base class receives the
        // drawable instead.
        if(this.backgroundImage != null)
        {
            if(drawable != null)
            {
                this.backgroundImage.setImageDrawable(drawable);
                this.backgroundImage.setVisibility(View.VISIBLE);
            }
            else
            {
                // A null drawable hides the view; a later non-null drawable shows it again.
                this.backgroundImage.setVisibility(View.GONE);
            }
        }
        else
        {
            super.setBackgroundImage(drawable);
        }
    }
    
    /**
     * Sets up the station list.
     * 
     * @param stationItems List of station items. (See {@link StationItem}.)
     */
    public final synchronized void setStations(final List stationItems)
    {
        this.stations = stationItems;
        
        if(this.stationList != null)
        {
            // A fresh adapter is built because StationsAdapter keeps its own reference to the list
            // it was given.
            this.stationList.setAdapter(new StationsAdapter(this.activity, this.stations));
        }
        
        this.applySkin();
        
        // If a finished poll found nothing left disabled, one more poll runs over the new list, so
        // its items get enabled states and polling restarts if needed.
        if(this.refreshPending)
        {
            this.refreshPending = false;
            
            this.refreshTask.run();
        }
        
        // Dismiss the loading dialog if is not previously dismissed.
        if(this.loadingOverlay != null)
        {
            this.loadingOverlay.release();
            this.loadingOverlay = null;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void applyJson(final JSONObject json, final boolean fromCache)
    {
        final ApiResult apiResult = DataFactory.create(RadioactiveApp.instance.getDataType(), json, new Object[] { false });
        
        // DataFactory may return null, in which case the current list is kept unchanged.
        if(apiResult != null)
        {
            final Object theValue = apiResult.load();
            
            // Only a List result is used, and its elements are read as station ids.
            if(theValue instanceof List)
            {
                final List stationItems = new ArrayList();

                // A non-string element makes the loop's cast throw; the trace is printed and
                // setStations is never reached, so the old list stays.
                try
                {
                    for(String stationId: (List<String>)theValue)
                    {
                        // Ids missing from the session's station map are skipped, so the new list
                        // can be shorter than the id list.
                        final Station station = (Station)SessionManager.getInstance().stations.get(stationId);

                        if(station != null)
                        {
                            Drawable image = null;

                            // An empty logoUrl falls back to a theme drawable keyed by id; for id
                            // "abc" the key is "station__btn_abc".
                            if(StringUtils.isEmpty(station.logoUrl))
                            {
                                image = this.activity.themeManager.getDrawable("station__btn_" + station.id);
                            }
                            else
                            {
                                // Use the remote image
                                image = ImageLoader.getDrawable(station.logoUrl);
                            }

                            // A station with no settings gets an empty theme name, and org.json's
                            // optString also gives an empty string when the theme key is absent.
                            stationItems.add(new StationItem(station.id, station.name, station.description, ((station.settings == null) ? "" : station.settings.optString("theme")), image));
                        }
                    }

                    // Runs only after every id was handled, so a partly built list is never shown.
                    this.setStations(stationItems);
                }
                catch(ClassCastException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
