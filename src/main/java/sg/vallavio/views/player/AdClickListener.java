/*
 * Reacts to a tap on the rotator's ad image by reporting its current ad to every non-null
 * listener, then opening that ad when doClick is set.
 */
package sg.vallavio.views.player;

import android.view.View;

import java.util.List;

import sg.vallavio.ads.AdsRotator;

/**
 * Click listener for player ads. 
 * 
 *
 */
final class AdClickListener implements View.OnClickListener {
	final PlayerAdsRotator rotator;
	
	AdClickListener(PlayerAdsRotator rotator) { this.rotator = rotator; }

	@Override public final void onClick(View v) {
		for(AdsRotator.IAdsListener listener : (List<AdsRotator.IAdsListener>)rotator.getListeners()) {
			if(listener!=null) { listener.ad__clicked(rotator.mAd); } 
		}
		if(rotator.doClick) { rotator.owner.activity.openAd(rotator.mAd); }
	}
}
