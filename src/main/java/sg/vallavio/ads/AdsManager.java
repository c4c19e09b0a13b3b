package sg.vallavio.ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands out the ads of the ads configuration, taking turns among those that fit.
 */
public final class AdsManager {
	private final List<Ad> ads = new ArrayList<Ad>();
	private int next = 0;

	/** Replaces the ads with those of an ads configuration ({"ads": [...]}); null leaves none. */
	public synchronized void load(JSONObject config) {
		ads.clear();
		JSONArray list = config == null ? null : config.optJSONArray("ads");
		for (int i = 0; list != null && i < list.length(); i++) {
			try {
				ads.add(Ad.fromJson(list.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** The next ad for the station in one of the categories, or null when there is none. */
	public synchronized Ad nextPlayableAd(String stationId, String... categories) {
		for (int i = 0; i < ads.size(); i++) {
			Ad ad = ads.get((next + i) % ads.size());
			try {
				if (ad.matches(stationId, categories)) {
					next = (next + i + 1) % ads.size();
					return ad;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
