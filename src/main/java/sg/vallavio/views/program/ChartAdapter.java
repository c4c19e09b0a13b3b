package sg.vallavio.views.program;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.core.StringUtils;
import sg.vallavio.service.RadioactiveServiceClient;
import sg.vallavio.views.queue.QueueItem;

/**
 * Row adapter for Chart programs. ProgramView creates it only when extra is set, so chartItems is
 * non-null and holds QueueItem entries.
 */
final class ChartAdapter extends BaseAdapter
{
    final ProgramView owner;
    RadioactiveServiceClient imageService;
    
    ChartAdapter (final ProgramView owner)
    {
	super();
	
	// assign parameters
	this.owner = owner;
	imageService = owner.activity.serviceClient;
    }
    
    @Override
    public int getCount ()
    {
	// returns the number of items in the chart
	return owner.chartItems.size();
    }
    
    @Override
    public Object getItem(int position)
    {
	// checks the position but exposes no item
	owner.chartItems.get(position);
	return null;
    }
    
    /**
     * Ids are positions, so they shift whenever the list order changes.
     */
    @Override
    public long getItemId(int position)
    {
	// returns the id of the item at the specified position
	return position;
    }
    
    /**
     * Builds a new row on every call and never reuses origView, so fields left unset keep the
     * layout's defaults. The rank gets a "#" prefix, so rank 3 shows as "#3".
     */
    @Override
    public View getView(int position, View origView, ViewGroup parent)
    {
	// inflate the list item view
	View newView = owner.inflater.inflate(RadioactiveApp.instance.getLayoutId("chart_list_item"), null);
	
	// asign the img icon
	ImageView img = (ImageView) newView.findViewById(RadioactiveApp.instance.getViewId("img"));
	QueueItem item = (QueueItem) owner.chartItems.get(position);
	Drawable bmp = null;
	
	if (!StringUtils.isEmpty(item.thumbnailUrl)) {
	    // see if this icon exists in cache
	    String cacheKey = ImageLoader.getCachePath(item.thumbnailUrl);
	    if (!StringUtils.isEmpty(cacheKey)) {
		// we can get this image from cache
		bmp = ImageLoader.getDrawable(cacheKey);
	    }
	}

	// Missing or uncached art falls back to the photo placeholder and is requested by its raw URL,
	// which onEvent later looks up in pendingKeys.
	if (bmp == null) {
	    // we didn't got this in cache. get it from the thumbnail service
	    imageService.requestFile(item.thumbnailUrl, true);
	    
	    // hook the event
	    owner.pendingKeys.add(item.thumbnailUrl);
	    
	    // set a temporary image
	    img.setImageDrawable(owner.activity.themeManager.getDrawable("program__gallery_nophoto"));
	} else {
	    img.setImageDrawable(bmp);
	}
	
	// assign song name
	((TextView) newView.findViewById(RadioactiveApp.instance.getViewId("title"))).setText(item.title);
	
	// assign artist name
	((TextView) newView.findViewById(RadioactiveApp.instance.getViewId("artist"))).setText(item.artist);
	
	// assign rank
	((TextView) newView.findViewById(RadioactiveApp.instance.getViewId("rank"))).setText("#" + item.position);
	
	// if the song was voted then add icon (change the image)
	if (item.vote != 0) {
	    // Any nonzero vote picks an icon: a positive vote gives the up icon and a negative vote
	    // the down icon. With a vote of 0 the row keeps the layout's own image.
	    String icoToUse = item.vote >= 0 ? "chart_ico_voteup" : "chart_ico_votedwn"; 
	    ((ImageView) newView.findViewById(RadioactiveApp.instance.getViewId("img_vote_ico"))).setImageDrawable(owner.activity.themeManager.getDrawable(icoToUse));
	}
	
	// return the new layout view
	return newView;
    }

}
