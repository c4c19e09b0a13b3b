package sg.vallavio.views.program;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.core.StringUtils;
import sg.vallavio.service.RadioactiveServiceClient;
import sg.vallavio.views.media.MediaItem;
import sg.vallavio.views.media.MediaType;

// gallery list view adapter
final class GalleryListAdapter extends BaseAdapter
{
	// the owning program view instance
	final ProgramView owner;
	RadioactiveServiceClient imageService;
	
	/**
	 * Only ProgramView creates this, for Gallery programs with extra set, so galleryItems is
	 * non-null here.
	 */
	GalleryListAdapter (final ProgramView owner)
	{
		super();
		
		// assign parameters
		this.owner = owner;
		imageService = owner.activity.serviceClient;
	}
	
	@Override
	public int getCount ()
	{
		// returns the number of items in the gallery
		return owner.galleryItems.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		// checks the position but exposes no item
		owner.galleryItems.get(position);
		return null;
	}
	
	@Override
	public long getItemId(int position)
	{
		// returns the id of the item at the specified position
		return position;
	}
	
	/**
	 * origView is ignored, so every call inflates a new row and, while the thumbnail is not
	 * cached, requests it again. pendingKeys is a set, so a repeat adds no entry.
	 */
	@Override
	public View getView(int position, View origView, ViewGroup parent)
	{
		// inflate the list item view
		View newView = owner.inflater.inflate(RadioactiveApp.instance.getLayoutId("program__gallerylist_item"), null);
		
		// assign the img icon
		ImageView img = (ImageView) newView.findViewById(RadioactiveApp.instance.getViewId("img"));
		MediaItem item = (MediaItem) owner.galleryItems.get(position);
		Drawable bmp = null;
		
		if (!StringUtils.isEmpty(item.thumbnail)) {
		    // see if this icon exists in cache
		    String cacheKey = ImageLoader.getCachePath(item.thumbnail);
		    if (!StringUtils.isEmpty(cacheKey)) {
			// we can get this image from cache
			bmp = ImageLoader.getDrawable(cacheKey);
		    }
		}
		
		// An empty thumbnail also lands here and is requested and recorded as given. The raw URL
		// is stored, not the cache key, and onEvent compares incoming keys against it.
		if (bmp == null) {
		    // we didn't got this in cache. get it from the thumbnail service
		    imageService.requestFile(item.thumbnail, true);
		    
		    // hook the event
		    owner.pendingKeys.add(item.thumbnail);
		    
		    // set a temporary image
		    String icon = "program__gallery_nophoto";
		    if (item.type == MediaType.video) {
			icon = "program__gallery_novideo";
		    }
		    
		    img.setImageDrawable(owner.activity.themeManager.getDrawable(icon));
		    
		} else {
		    img.setImageDrawable(bmp);
		}
		
		// return the new layout view
		return newView;
	}
}
