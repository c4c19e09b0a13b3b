package sg.vallavio.audio;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A radio station as the station config describes it. It crosses the binder serialized, so the
 * "extra" settings travel as JSON text and are parsed again on arrival.
 */
public final class Station implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String subtitle;
	public String description;
	public String genre;
	/** The station's picture: its logo, also the image of its button in the station list. */
	public String logoUrl;
	public String email;
	public String phone;
	public String sms;
	public String website;
	public String facebook;
	public String twitter;
	/** Title the stream sends while no real song plays. */
	public String placeholderTitle;
	/** Track id that means "no real song". */
	public String defaultTrackId;
	/** The station's "extra" object: theme, overrides, programs. */
	public transient JSONObject settings;

	private String settingsJson;
	private String[] urls;
	private int urlIndex;

	/** Reads one station of the config; the first stream URL is selected. */
	public static Station fromJson(JSONObject json) throws JSONException {
		Station s = new Station();
		s.id = json.getString("id");
		s.name = json.optString("name");
		s.subtitle = json.optString("subtitle");
		s.description = json.optString("description");
		s.genre = json.optString("genre");
		s.logoUrl = json.optString("logo");
		s.email = json.optString("email");
		s.phone = json.optString("phone");
		s.sms = json.optString("sms");
		s.website = json.optString("website");
		s.facebook = json.optString("facebook");
		s.twitter = json.optString("twitter");
		s.placeholderTitle = json.optString("placeholder_title");
		s.defaultTrackId = json.optString("default_track_id");
		s.settings = json.optJSONObject("extra");
		s.settingsJson = s.settings == null ? null : s.settings.toString();
		JSONArray streams = json.optJSONArray("streams");
		s.urls = new String[streams == null ? 0 : streams.length()];
		for (int i = 0; i < s.urls.length; i++) {
			s.urls[i] = streams.getString(i);
		}
		return s;
	}

	/** The stream URL selected now; null when there is none left. */
	public String getStream() {
		return urlIndex < urls.length ? urls[urlIndex] : null;
	}

	public boolean hasNextUrl() {
		return urlIndex + 1 < urls.length;
	}

	public void selectNextUrl() {
		if (urlIndex < urls.length)
			urlIndex++;
	}

	/** Selects the first stream URL again. */
	public void resetUrls() {
		urlIndex = 0;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		try {
			settings = settingsJson == null ? null : new JSONObject(settingsJson);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
