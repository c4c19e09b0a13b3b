/*
 * Feeds a raw list of StationItem objects to a ListView, one row per item, using the row position
 * as the item id. getView inflates the stations_item layout only when no recycled row is given and
 * caches its four optional child views in a StationViewHolder tag. Later calls reuse that holder
 * and only rebind icon, divider, title and subtitle. The list is shared with the caller, so item
 * changes made by StationPoller show once refresh calls notifyDataSetChanged.
 */
package sg.vallavio.views.stations;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sg.vallavio.app.common.RadioactiveApp;

/**
 * Station list adapter
 */
public final class StationsAdapter extends BaseAdapter
{
    private final Context context;
    
    /**
     * Stored by reference, not copied; the owner can change item states, and refresh makes the
     * ListView redraw them.
     */
    private List stations;
    
    public StationsAdapter(final Context context, final List stations)
    {
        super();
        
        this.context = context;
        this.stations = stations;
    }
    
    /**
     * Gets a given station.
     * 
     * @param position Index of the station.
     * @return Station at the given index.
     */
    public final StationItem getStation(final int position)
    {
        // Callers pass ListView positions, which stay within 0 to getCount() minus one.
        return (StationItem)this.stations.get(position);
    }
    
    /**
     * Refresh the station items.
     */
    public final synchronized void refresh()
    {
        this.notifyDataSetChanged();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final int getCount()
    {
        return this.stations.size();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getItem(final int position)
    {
        return this.stations.get(position);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final long getItemId(int position)
    {
        // Positions double as ids, so an id does not stay with a station when the list changes.
        return position;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent)
    {
        final StationItem station = (StationItem)this.stations.get(position);
        
        StationViewHolder holder;
        
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // children are looked up this one time.
        if(convertView == null)
        {
            final LayoutInflater mInflater = LayoutInflater.from(this.context);
            
            convertView = mInflater.inflate(RadioactiveApp.instance.getLayoutId("stations_item"), null);
            
            holder = new StationViewHolder();
            
            View child = convertView.findViewById(RadioactiveApp.instance.getViewId("stations__img_select"));
            
            if((child != null) && (child instanceof ImageView))
            {
                holder.selectIcon = (ImageView)child;
            }
            
            child = convertView.findViewById(RadioactiveApp.instance.getViewId("stations__img_divider"));
            
            if((child != null) && (child instanceof ImageView))
            {
                holder.dividerIcon = (ImageView)child;
            }
            
            child = convertView.findViewById(RadioactiveApp.instance.getViewId("stations__lbl_title"));
            
            if((child != null) && (child instanceof TextView))
            {
                holder.titleText = (TextView)child;
            }
            
            child = convertView.findViewById(RadioactiveApp.instance.getViewId("stations__lbl_subTitle"));
            
            if((child != null) && (child instanceof TextView))
            {
                holder.subtitleText = (TextView)child;
            }
            
            // The else branch reads this tag back on reuse; without it getTag would return null.
            convertView.setTag(holder);
        }
        else
        { 
            holder = (StationViewHolder)convertView.getTag();
        }
        
        if(holder.selectIcon != null)
        {
            holder.selectIcon.setImageDrawable(station.getImage());
            
            // Set enabled state on image, so stateful image backgrounds work
            holder.selectIcon.setEnabled(station.isEnabled());
        }
        
        if(holder.dividerIcon != null)
        {
            // Every row but the last gets a divider; with three items, rows 0 and 1 show it and
            // row 2 clears it, which also removes a divider left on a recycled row.
            if(position < (this.stations.size() - 1))
            {
                holder.dividerIcon.setImageDrawable(station.getDivider());
            }
            else
            {
                holder.dividerIcon.setImageDrawable(null);
            }
        }
        
        if(holder.titleText != null)
        {
            holder.titleText.setText(station.getTitle());
            
            // Marquee text scrolls only while the TextView is selected, so labels set to marquee
            // are selected here.
            if(holder.titleText.getEllipsize() == TextUtils.TruncateAt.MARQUEE)
            {
                holder.titleText.setSelected(true);
            }
        }
        
        if(holder.subtitleText != null)
        {
            holder.subtitleText.setText(station.getSubtitle());
            
            if(holder.subtitleText.getEllipsize() == TextUtils.TruncateAt.MARQUEE)
            {
                holder.subtitleText.setSelected(true);
            }
        }
        
        return convertView;
    }
}
