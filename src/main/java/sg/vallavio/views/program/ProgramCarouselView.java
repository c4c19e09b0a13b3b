package sg.vallavio.views.program;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.core.StringUtils;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarView;

/*
 *  PROGRAM CAROUSEL VIEW
 */
public final class ProgramCarouselView extends TitleBarView implements AdapterView.OnItemSelectedListener
{
	// gallery stuff
	public final List            items;
	public final Gallery        gallery;
	public final ImageView      photoView;
	
	// resource keys (pending loading)
	public final List            imageKeys;
	/**
	 * The adapter is created on the first applySkin and reused after that; later passes only
	 * hand it the rebuilt keys.
	 */
	private GalleryAdapter      adapter = null;
	
	// labels
	private final TextView       titleView;
	private final TextView       subtitleView;
	private final TextView       descriptionView;
	
	/**
	 * items must hold Program entries and initialSelection must be a valid index into it, because
	 * the labels start from that entry. Unlike ProgramView, the service listener is registered
	 * before applySkin runs.
	 */
	public ProgramCarouselView (final RadioactiveActivity activity, View existingRoot, final ItemListener itemListener, final TitleBarConfig config, final List items, int initialSelection)
	{
		super(activity, existingRoot, itemListener, false, config);
		
		// assign parameters
		this.imageKeys = new ArrayList();
		this.items = items;
		
		// get views
		if (RadioactiveApp.instance == null) {
			gallery = null;
			photoView = null;
			titleView = null;
			subtitleView = null;
			descriptionView = null;
		} else {
			View view;
			
			// layout
			view = findView(RadioactiveApp.instance.getViewId("program_gallery"));
			gallery = view instanceof Gallery ? (Gallery) view : null;
			if (gallery != null) {
				gallery.setOnItemSelectedListener(this);
			}
			
			// large photo view
 			view = findView(RadioactiveApp.instance.getViewId("photo__layout"));
			photoView = view instanceof ImageView ? (ImageView) view : null;
			
			// get text views and set text
			view = findView(RadioactiveApp.instance.getViewId("program__lbl_title"));
			titleView = view instanceof TextView ? (TextView) view : null;
			if (titleView != null) {
				titleView.setText(StringUtils.nullToEmpty(((Program) items.get(initialSelection)).id));
			}
			
			view = findView(RadioactiveApp.instance.getViewId("program__lbl_subtitle"));
			subtitleView = view instanceof TextView ? (TextView) view : null;
			if (subtitleView != null) {
				subtitleView.setText(StringUtils.nullToEmpty(((Program) items.get(initialSelection)).subtitle));
			}
			
			view = findView(RadioactiveApp.instance.getViewId("program__txt_description"));
			descriptionView = view instanceof TextView ? (TextView) view : null;
			if (descriptionView != null) {
				descriptionView.setText(StringUtils.nullToEmpty(((Program) items.get(initialSelection)).description));
			}
		}
		
		// register events
		activity.serviceClient.registerListener(this);
		
		// apply the skin (to set up the labels and the gallery)
		applySkin();
		// This runs after applySkin because the adapter is attached there; selecting earlier
		// would find no items.
		if (gallery != null) {
			gallery.setSelection(initialSelection);
		}
	}
	
	/**
	 * Restyles the labels and rebuilds imageKeys in place with one logo per item, in item order,
	 * so index i matches items.get(i) and duplicates are kept. The same list object goes to the
	 * adapter on every pass. With no gallery the list stays empty.
	 */
	@Override
	public void applySkin ()
	{
		super.applySkin();
				
		// set properties of text labels
		if (titleView != null) {
			activity.themeManager.applyToView(titleView, "program_lbl_title");
		}
		if (subtitleView != null) {
			activity.themeManager.applyToView(subtitleView, "program_lbl_subtitle");
		}
		if (descriptionView != null) {
			activity.themeManager.applyToView(descriptionView, "program_txt_description");
		}
		
		// clear keys
		imageKeys.clear();
		
		// check gallery
		if (gallery != null) {
			// enumerate each item in the list (get the image)
			for (Program program : (List<Program>) items) {
				// get the url
				imageKeys.add(program.logo);
			}
		}
		
		// check adapter
		if (adapter == null) {
			// create a new adapter
			adapter = new GalleryAdapter(activity, imageKeys);
			if (gallery != null) {
				gallery.setAdapter(adapter);
			}
			
		} else {
			// update image keys
			adapter.setItems(imageKeys);
		}
	}
	
	/**
	 * A null image hides the photo view, and a later image shows it again. When there is no photo
	 * view, the image becomes the root background instead.
	 */
	@Override
	public void setBackgroundImage (Drawable image)
	{
		if (photoView != null) {
			if (image != null) {
				photoView.setImageDrawable(image);
				photoView.setVisibility(View.VISIBLE);
			} else {
				photoView.setVisibility(View.GONE);
			}
		} else {
			this.rootView.setBackgroundDrawable(image);
		}
	}
	
	/**
	 * Only completed downloads of one of the listed logos refresh the adapter; the flag is true
	 * when nothing was downloaded.
	 */
	@Override
	public void onEvent (String key, boolean success)
	{
		super.onEvent(key, success);
		
		if (!success && imageKeys.contains(key)) {
			adapter.refresh();
		}
	}
	
	/**
	 * The labels follow the selected Program, and null fields show as "".
	 */
	@Override
	public void onItemSelected(AdapterView view, View clickedView, int position, long itemId)
	{
		// assign properties
		if (titleView != null) {
			titleView.setText(StringUtils.nullToEmpty(((Program) items.get(position)).id));
		}
		if (subtitleView != null) {
			subtitleView.setText(StringUtils.nullToEmpty(((Program) items.get(position)).subtitle));
		}
		if (descriptionView != null) {
			descriptionView.setText(StringUtils.nullToEmpty(((Program) items.get(position)).description));
		}
		
	}
	
	/**
	 * With nothing selected, all three labels are cleared.
	 */
	@Override
	public void onNothingSelected(AdapterView view)
	{
		// assign properties
		if (titleView != null) {
			titleView.setText("");
		}
		if (subtitleView != null) {
			subtitleView.setText("");
		}
		if (descriptionView != null) {
			descriptionView.setText("");
		}
	}
}
