package sg.vallavio.views.stations;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for a station list row.
 */
final class StationViewHolder
{
    /**
     * Fields stay null when the row layout lacks a matching view.
     */
    ImageView selectIcon = null;
    
    ImageView dividerIcon = null;
    
    TextView titleText = null;
    
    TextView subtitleText = null;
    
    StationViewHolder()
    {
    }
}
