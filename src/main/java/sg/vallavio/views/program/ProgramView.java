package sg.vallavio.views.program;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.HashSet;
import java.util.List;

import sg.vallavio.app.common.BaseViewController;
import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.core.StringUtils;
import sg.vallavio.views.media.MediaItem;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarView;

/*
 *  PROGRAM VIEW
 */
public final class ProgramView extends TitleBarView {
    
    // backgrounds
    private final ImageView   backgroundView;
    
    // information
    private final TextView    titleView;
    private final TextView    subtitleView;
    private final TextView    descriptionView;
    private final TextView    extraInfoView;
    private final ViewFlipper flipper;
    
    // banner image
    private final Drawable    defaultBanner;
    private final ImageView   frameView;
    private final ImageView   bannerView;
    
    final List                galleryItems;
    final ListView            galleryList;
    
    final List                chartItems;
    final ListView            chartList;
    
    public final LayoutInflater inflater;
    
    // keys of resources that we're currently loading (for cleanup)
    private final Program       programInfo;
    /**
     * Holds the raw image URLs the adapters hand to the service. onEvent refreshes a list only for
     * keys in this set, and entries are never removed here.
     */
    HashSet                     pendingKeys;
    
    /**
     * Builds the view from programInfo. With no RadioactiveApp instance every view field stays
     * null and pendingKeys is not created. Otherwise programInfo.template decides which list is
     * wired up: extra must be a List of MediaItem for Gallery and a List of QueueItem for Chart.
     */
    public ProgramView(final RadioactiveActivity activity, final View existingRootView, final ItemListener itemListener, final TitleBarConfig config, final Drawable defaultBanner,
	final Program programInfo) {
	
	super(activity, existingRootView, itemListener, false, config);
	
	// assign parameters
	this.defaultBanner = defaultBanner;
	this.programInfo = programInfo;
	
	// layout inflater for list items
	inflater = LayoutInflater.from(activity);
	
	// get views
	if (RadioactiveApp.instance == null) {
	    frameView = null;
	    bannerView = null;
	    backgroundView = null;
	    titleView = null;
	    subtitleView = null;
	    extraInfoView = null;
	    descriptionView = null;
	    flipper = null;
	    galleryList = null;
	    galleryItems = null;
	    chartList = null;
	    chartItems = null;
	} else {
	    View view;
	    
	    view = findView(RadioactiveApp.instance.getViewId("program__img_frame"));
	    frameView = view instanceof ImageView ? (ImageView) view : null;
	 
	    view = findView(RadioactiveApp.instance.getViewId("program__img_banner"));
	    bannerView = view instanceof ImageView ? (ImageView) view : null;
	    
	    view = findView(RadioactiveApp.instance.getViewId("program__img_bg"));
	    backgroundView = view instanceof ImageView ? (ImageView) view : null;
	    
	    // get text views and set text
	    view = findView(RadioactiveApp.instance.getViewId("program__lbl_title"));
	    titleView = view instanceof TextView ? (TextView) view : null;
	    if (titleView != null) {
		// The title label shows programInfo.id, and an empty or null id becomes "".
		titleView.setText(StringUtils.isEmpty(programInfo.id) ? "" : programInfo.id);
	    }
	    
	    view = findView(RadioactiveApp.instance.getViewId("program__lbl_subtitle"));
	    subtitleView = view instanceof TextView ? (TextView) view : null;
	    if (subtitleView != null) {
		subtitleView.setText(StringUtils.isEmpty(programInfo.subtitle) ? "" : programInfo.subtitle);
	    }
	    
	    view = findView(RadioactiveApp.instance.getViewId("program__txt_description"));
	    descriptionView = view instanceof TextView ? (TextView) view : null;
	    if (descriptionView != null) {
		descriptionView.setText(StringUtils.isEmpty(programInfo.description) ? "" : programInfo.description);
	    }
	    
	    // Chart programs get no extra-info label, so applySkin also skips the background of
	    // its container.
	    if (programInfo.template != TemplateType.Chart) {
		view = findView(RadioactiveApp.instance.getViewId("program__txt_extra_info"));
		extraInfoView = view instanceof TextView ? (TextView) view : null;
		if (extraInfoView != null) {
		    extraInfoView.setText(StringUtils.isEmpty(programInfo.extraInfo) ? "" : programInfo.extraInfo);
		}
	    } else {
		extraInfoView = null;
	    }
	    
	    // flip view
	    flipper = (ViewFlipper) findView(RadioactiveApp.instance.getViewId("program__flipper_showframe"));
	    
	    // setup flipping
	    setClickListeners(descriptionView, flipper);
	    
	    // This must exist before either adapter is attached, because their getView adds to it.
	    pendingKeys = new HashSet();
	    
	    // A Gallery program with a null extra leaves both gallery fields null, and the same holds
	    // for Chart below.
	    if (programInfo.template == TemplateType.Gallery && programInfo.extra != null) {
		// assign photo data
		galleryItems = (List) programInfo.extra;
		
		// setup gallery
		galleryList = (ListView) findView(RadioactiveApp.instance.getViewId("program__gallery_list"));
		galleryList.setAdapter(new GalleryListAdapter(this));
		galleryList.setOnItemClickListener(new GalleryItemClickListener(this));
	    } else {
		galleryItems = null;
		galleryList = null;
	    }
	    
	    if (programInfo.template == TemplateType.Chart && programInfo.extra != null) {
		// assign chart data
		chartItems = (List) programInfo.extra;
		
		// setup chart list
		chartList = (ListView) findView(RadioactiveApp.instance.getViewId("chart_list"));
		chartList.setAdapter(new ChartAdapter(this));
	    } else {
		chartItems = null;
		chartList = null;
	    }
	}

	// apply the skin (to set up the banner and other images)
	applySkin();
	// This must follow applySkin, which resets the banner to the default image. In the other
	// order the cached logo would be overwritten.
	updateBanner();

	// hook into events
	activity.serviceClient.registerListener(this);
    }
    
    /**
     * Shows the program logo only when it is already cached; otherwise the default set by
     * applySkin stays.
     */
    private void updateBanner () {
	    // check banner image
	    Drawable bmp = ImageLoader.getDrawable(ImageLoader.getCachePath(programInfo.logo));
		if (bmp != null && bannerView != null) {
		    bannerView.setImageDrawable(bmp);
		}			
    }
    
    /**
     * Reapplies skin drawables and text styles. The banner always returns to defaultBanner, or to
     * the skin default when that is null, so the logo comes back only through updateBanner.
     */
    @Override
    public void applySkin ()
    {
	super.applySkin();
	
	// set chart list background
	if (chartList != null) {
	    chartList.setBackgroundDrawable(activity.themeManager.getDrawable("program__info_bg"));
	}
	
	// set background drawable
	if (extraInfoView != null) {
	    View extraInfoContainer = findView(RadioactiveApp.instance.getViewId("program__scr_extra_info"));
	    if (extraInfoContainer != null) {
		extraInfoContainer.setBackgroundDrawable(activity.themeManager.getDrawable("program__info_bg"));
	    }
	}
	
	// set banner image
	if (bannerView != null) {
	    if (this.defaultBanner != null) {
		bannerView.setImageDrawable(this.defaultBanner);
	    } else {
		bannerView.setImageDrawable(activity.themeManager.getDrawable("program__img_default"));
	    }
	}
	
	if (frameView != null) {
	    frameView.setImageDrawable(activity.themeManager.getDrawable("program__frame"));
	}
	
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
	if (extraInfoView != null) {
	    activity.themeManager.applyToView(extraInfoView, "program_txt_extra_info");
	}
    }
    
    /**
     * A null image hides the background view rather than clearing it, and a later image shows it
     * again. When the layout has no background view, the base class handles the image.
     */
    @Override
    public void setBackgroundImage (Drawable image)
    {
	if (backgroundView != null) {
	    if (image != null) {
		backgroundView.setImageDrawable(image);
		backgroundView.setVisibility(View.VISIBLE);
	    } else {
		backgroundView.setVisibility(View.GONE);
	    }
	} else {
	    super.setBackgroundImage(image);
	}
    }
    
    /**
     * Acts only on events reported with success false, that is on completed downloads (the flag
     * is true when nothing was downloaded). The logo is matched by its raw URL, the same string
     * updateBanner turns into a cache key.
     */
    @Override
    public void onEvent (String key, boolean success)
    {
	super.onEvent(key, success);

	if (!success) {
	    if (key.equals(programInfo.logo)) {
		updateBanner();
	    }
	    // do we need to do anything with this resource?
	    if (pendingKeys.contains(key)) {
		// Notifying the adapter makes getView read the cache again for the visible rows.
		if (programInfo.template == TemplateType.Gallery) {
		    // let the gallery adapter know we changed
		    ((BaseAdapter) galleryList.getAdapter()).notifyDataSetChanged();
		} else if (programInfo.template == TemplateType.Chart) {
		    // let the chart adapter know we changed
		    ((BaseAdapter) chartList.getAdapter()).notifyDataSetChanged();
		}
	    }
	}
    }
    
    /**
     * position must be a valid index into galleryItems, whose entries must be MediaItem. Each call
     * inflates a fresh "photo" layout.
     */
    BaseViewController createGalleryItem(final int position)
    {
	return new GalleryView(activity, LayoutInflater.from(activity).inflate(RadioactiveApp.instance.getLayoutId("photo"), null), this, config, (MediaItem) galleryItems.get(position));
    }
    
    @Override
    public void onClick(View view)
    {
	super.onClick(view);
	
	// Tapping either the description or the flipper advances the flipper to its next child.
	if (view == flipper || view == descriptionView) {
	    if (flipper != null) {
		flipper.showNext();
	    }
	}
	
    }
}
