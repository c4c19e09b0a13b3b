/*
 * Rotates the banner ad of a player screen on the activity's handler. Each run clears pending
 * rotations, asks the ads manager for the next playable ad and shows image ads after telling the
 * listeners. When no ad is available it hides the banner, and it retries in one second unless a
 * next rotation was arranged.
 */
package net.oz;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

import sg.vallavio.ads.AdsRotator;
import sg.vallavio.views.player.PlayerAdsRotator;

public final class AdRotateTask extends PlayerAdsRotator {

	final PlayerScreen owner;
	
	public AdRotateTask(final PlayerScreen owner, final String uid, final String station, final String[] categories, final ImageView bannerView) {
		super(owner, uid, station, categories, bannerView);
		this.owner = owner;
	}

	@Override
	public final synchronized void run() {
		// Removing both the runnable stored under uid and this task drops earlier queued posts, so
		// repeated runs do not pile up.
		final Runnable oldHook = (Runnable) owner.activity.adRunnables.get(uid);
		if (oldHook != null) {
			owner.activity.handler.removeCallbacks(oldHook);
		}
		owner.activity.handler.removeCallbacks(this);

		boolean nextScheduled = false;

		mAd = owner.activity.adsManager.nextPlayableAd(station, adCategories);
		if (mAd != null) {
			switch (mAd.type()) {
			case image:
				for (AdsRotator.IAdsListener listener : (List<AdsRotator.IAdsListener>) getListeners()) {
					if (listener != null) {
						listener.ad__changed(mAd, imageView);
					}
				}
				// A non-null result from showAd counts as the next rotation being arranged; video
				// ads, other types and a null ad all fall through to the one-second poll.
				nextScheduled = (owner.activity.showAd(uid, imageView, mAd, this) != null);
				break;
			case video:
				break;
			default:
			}
		} else {
			if (imageView != null) {
				imageView.setVisibility(View.GONE);
			}
		}

		if (!nextScheduled) {
			// schedule poll for new ad data
			owner.activity.handler.postDelayed(this, 1000L);
		}
	}
}
