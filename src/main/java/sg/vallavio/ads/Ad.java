package sg.vallavio.ads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad of the ads configuration: its media, where a tap leads, how long it shows, and the
 * categories and stations it is for.
 */
public final class Ad {
	public enum Type {
		image, video, audio
	}

	public final String id;
	private final Type type;
	/** The image, video or audio to show or play. */
	public final String mediaUrl;
	/** Where a tap on the ad leads; empty for none. */
	public final String clickUrl;
	/** Seconds an image ad shows before the next one. */
	public final int duration;
	final JSONArray categories;
	/** The station ids the ad is for; null for every station. */
	final JSONArray stations;

	private Ad(JSONObject json) throws JSONException {
		id = json.getString("id");
		type = Type.valueOf(json.getString("type"));
		mediaUrl = json.getString("media");
		clickUrl = json.optString("click");
		duration = json.optInt("duration", 10);
		categories = json.getJSONArray("categories");
		stations = json.optJSONArray("stations");
	}

	public static Ad fromJson(JSONObject json) throws JSONException {
		return new Ad(json);
	}

	public Type type() {
		return type;
	}

	/** Whether the ad is for the station and in one of the categories. */
	boolean matches(String stationId, String... wanted) throws JSONException {
		boolean station = stations == null;
		for (int i = 0; !station && i < stations.length(); i++)
			station = stations.getString(i).equals(stationId);
		for (int i = 0; station && i < categories.length(); i++)
			for (String category : wanted)
				if (categories.getString(i).equals(category))
					return true;
		return false;
	}
}
