package sg.vallavio.views.stations;

import sg.vallavio.app.common.ItemListener;

/**
 * Stations selection event listener.
 */
public interface StationSelectListener extends ItemListener
{
    /**
     * Let parent know a station has been selected.
     */
    void onStationSelected(final String stationId);
}
