/*
 * Handles taps on the program gallery list by reading the tapped entry of the owner's galleryItems
 * as a MediaItem: a photo opens the view built by createGalleryItem on the player screen, a video
 * passes its media string as a URI to an ACTION_VIEW intent, and null entries or other types do
 * nothing.
 */
package sg.vallavio.views.program;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import sg.vallavio.views.media.MediaItem;
import sg.vallavio.views.media.MediaType;
import sg.vallavio.views.player.PresentationMode;

// gallery item clicked handler
final class GalleryItemClickListener implements AdapterView.OnItemClickListener
{
	// the owning program view instance
	final ProgramView owner;
	
	GalleryItemClickListener (final ProgramView owner)
	{
		// assign parameters
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView view, View clickedView, int position, long itemId)
	{
	    // The position indexes galleryItems directly, because the adapter's getItem returns null.
	    MediaItem item = (MediaItem) owner.galleryItems.get(position);
	    if (item != null) {
		if (item.type == MediaType.photo) {
		    owner.activity.playerScreen.presentScreen(owner.createGalleryItem(position), PresentationMode.STACK_ADD);
		} else if (item.type == MediaType.video) {
		    owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.media)));
		}
	    }
	}
}
