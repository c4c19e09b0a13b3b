/*
 * Re-checks each station's theme and enables a row once its theme is unzipped, reposting itself on
 * the activity handler until no themed station is still disabled. Stations without a theme are
 * enabled at once and left out of that test. The first enabled station drops the loading overlay
 * and reapplies the skin. A run that finds nothing left sets refreshPending, so the next
 * setStations polls once more.
 */
package sg.vallavio.views.stations;

import java.util.List;

import sg.vallavio.theme.Theme;

/**
 * Station poller task.
 */
final class StationPoller implements Runnable
{
    final StationListView listView;

    StationPoller(final StationListView listView)
    {
        super();
        
        this.listView = listView;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void run()
    {
        // Clearing queued runs first keeps at most one run pending, even when run is also called
        // directly.
        this.listView.activity.handler.removeCallbacks(this.listView.refreshTask);

        boolean enabledState = true;

        // Has the theme for the given station been un-zipped
        for(StationItem station: (List<StationItem>)this.listView.stations)
        {
            Theme theme = this.listView.activity.themeManager.getTheme(station.getThemeName());

            if(theme == null)
            {
                station.setEnabled(true);

                ((StationsAdapter)this.listView.stationList.getAdapter()).refresh();
                
                if(this.listView.loadingOverlay != null)
                {
                    this.listView.loadingOverlay.release();
                    this.listView.loadingOverlay = null;
                }

                continue;
            }

            if(station.isEnabled() != theme.isUnzipped())
            {
                station.setEnabled(theme.isUnzipped());

                ((StationsAdapter)this.listView.stationList.getAdapter()).refresh();
            }

            // For example, one unzipped and one zipped theme leave enabledState false, so another
            // poll is queued 1000 ms later.
            enabledState &= station.isEnabled();

            if((this.listView.loadingOverlay != null) && station.isEnabled())
            {
                this.listView.loadingOverlay.release();
                this.listView.loadingOverlay = null;
                
                this.listView.applySkin();
            }
        }

        // Poll again until all stations are enabled
        if(!enabledState)
        {
            this.listView.activity.handler.postDelayed(this.listView.refreshTask, 1000);
        }
        else
        {
            this.listView.refreshPending = true;
        }
    }
}
