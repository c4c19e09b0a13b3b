/*
 * Turns a tap on a station row into a selection event for the list view's parent listener, passing
 * the tapped station's id.
 */
package sg.vallavio.views.stations;

import android.view.View;
import android.widget.AdapterView;

import sg.vallavio.app.common.ItemListener;

/**
 * Click listener for stations.
 */
final class StationClickListener implements AdapterView.OnItemClickListener
{
    final StationListView listView;

    /**
     * Constructor.
     * 
     * @param listView Associated list view instance.
     */
    StationClickListener(final StationListView listView)
    {
        super();
        
        this.listView = listView;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemClick(final AdapterView<?> l, final View v, final int position, final long id)
    {
        // The adapter is read again on each click, so after setStations swaps in a new adapter the
        // position indexes the new list.
        final StationItem station = ((StationsAdapter)this.listView.stationList.getAdapter()).getStation(position);

        if(station.isEnabled())
        {
            final ItemListener parent = (ItemListener)this.listView.listener.get();

            // A parent that is null or not a StationSelectListener gets no event, since instanceof
            // is false for both.
            if(parent instanceof StationSelectListener)
            {
                ((StationSelectListener)parent).onStationSelected(station.getId());
            }
        }
    }
}
