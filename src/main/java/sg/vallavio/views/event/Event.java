package sg.vallavio.views.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A station event from the "events" list of the config.
 */
public final class Event {
	public final String id;
	public final String title;

	private Event(String id, String title) {
		this.id = id;
		this.title = title;
	}

	/** Throws when the entry has no id. */
	public static Event fromJson(JSONObject json) throws JSONException {
		return new Event(json.getString("id"), json.optString("title"));
	}
}
