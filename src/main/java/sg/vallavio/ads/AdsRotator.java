package sg.vallavio.ads;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the ads of some categories for a station one after another. A subclass chooses and shows
 * them in run.
 */
public abstract class AdsRotator implements Runnable {
	/** Told of each ad shown and each ad tapped. */
	public interface IAdsListener {
		void ad__changed(Ad ad, ImageView view);

		void ad__clicked(Ad ad);
	}

	/** Key of this rotator's pending run in the activity's adRunnables. */
	protected String uid;
	/** Whether a tap opens the ad. */
	public boolean doClick;
	protected String station;
	protected String[] adCategories;
	/** The ad shown now. */
	public Ad mAd;
	private final List listeners = new ArrayList();

	public List getListeners() {
		return listeners;
	}

	/** Starts again for another station; an empty id keeps the station. */
	public abstract void reInit(String stationId);
}
