package sg.vallavio.views.player;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.List;

import sg.vallavio.ads.AdsRotator;

/**
 * An AdsRotator for PlayerScreen.  
 * 
 * Only image ads are shown; when no ad is shown, it tries again after a second.
 * 
 */
public class PlayerAdsRotator extends AdsRotator {
	final PlayerScreen owner;
	protected ImageView imageView;
	protected Drawable defaultImage;

	/**
	 * Initialize ads rotator.
	 * 
	 * Note: doClick default is true.
	 * 
	 * @param owner         Owning player screen
	 * @param uid           A unique ID for this rotator, or group name used to identify these rotators to avoid conflict.
	 * @param station       Station ID
	 * @param adCategories 	Ad categories used to limit what ads are delivered
	 * @param imageView 	The ImageView in which ads are shown
	 */
	public PlayerAdsRotator(PlayerScreen owner, String uid, String station, String[] adCategories, ImageView imageView) {
		super();
		this.owner = owner;
		this.uid = uid;
		this.doClick = true;
		this.station = station;
		this.adCategories = adCategories;
		this.imageView = imageView;
		if(imageView!=null) { 
			imageView.setOnClickListener(new AdClickListener(this));
		}
		// This image is shown whenever no ad is displayed.
		this.defaultImage = owner.activity.themeManager.getDrawable("ads__img_default");
	}

	@Override
	public void reInit(String stationId) {
		// Cancels any runnable pending under this uid before rotating again.
		Runnable scheduled = (Runnable)owner.activity.adRunnables.get(uid);
		if(scheduled!=null) { owner.activity.handler.removeCallbacks(scheduled); }
		// An empty id keeps the current station.
		if(!"".equals(stationId)) {
			this.station = stationId;
		}
		if(imageView!=null) { imageView.setImageDrawable(defaultImage); }
		// With no ad shown, a pending retry is cancelled. Otherwise the current ad is dropped, so
		// run() starts fresh either way.
		if(mAd==null) {
			owner.activity.handler.removeCallbacks(this);
		} else {
			mAd = null;
		}
		run();
	}

	@Override 
	public synchronized void run() {
		boolean isRendered = false;
		Runnable scheduled = (Runnable)owner.activity.adRunnables.get(uid);
		if(scheduled!=null) { owner.activity.handler.removeCallbacks(scheduled); }
		// Removing its own callbacks first keeps at most one retry queued.
		owner.activity.handler.removeCallbacks(this);
		mAd = owner.activity.adsManager.nextPlayableAd(station, adCategories);
		if(mAd!=null) {
			switch(mAd.type()) {
				case image :
					for(AdsRotator.IAdsListener listener : (List<AdsRotator.IAdsListener>)getListeners()) {
						if(listener!=null) { listener.ad__changed(mAd, imageView); }
					}
					// The ad counts as rendered only if showAd returns non-null. Non-image ads
					// never count, so they lead to a retry.
					if(owner.activity.showAd(uid, imageView, mAd, this)!=null) { isRendered = true; }
					break;
				default : break;
			}
		} else if(imageView!=null) { imageView.setImageDrawable(defaultImage); }
		// try again later when no ad was shown
		if(!isRendered) {
			// Retries after 1000 ms.
			owner.activity.handler.postDelayed(this, 1000);
		}
	}
}
