/*
 * Conversion helpers between Java values and org.json types. toJsonValue maps values into
 * JSON-ready forms recursively, toMap flattens a JSONObject into string values, and newJsonObject
 * starts an object tagged with its caller's class name.
 */
package sg.vallavio.core.json;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.core.DateFormatter;

public abstract class JsonUtil {
	/**
	 * Null becomes "", booleans become 1 or 0 and dates become DateFormatter text. Arrays, maps
	 * and collections recurse element by element, and other values pass through unchanged. A map
	 * {"a": true, "b": null} gives {"a":1,"b":""}.
	 */
	public static Object toJsonValue(Object obj) {
		if (obj == null) {
			obj = "";
		} else {
			try {
				if (obj instanceof JsonConvertible) {
					obj = ((JsonConvertible) obj).toJSON();
				} else if (obj instanceof Boolean) {
					obj = ((Boolean) obj).booleanValue() ? 1 : 0;
				} else if (obj instanceof Date) {
					obj = DateFormatter.format((Date) obj);
				} else if (obj.getClass().isArray()) {
					JSONArray array = new JSONArray();
					for (int i = 0; i < Array.getLength(obj); i++) {
						array.put(toJsonValue(Array.get(obj, i)));
					}
					obj = array;
				} else if (obj instanceof Map) {
					JSONObject json = new JSONObject();
					Set keys = ((Map) obj).keySet();
					for (Object k : keys) {
						if (k instanceof String) {
							json.put((String) k, toJsonValue(((Map) obj).get(k)));
						} else {
							// A map with any non-String key is returned as the original Map,
							// unconverted.
							return obj;
						}
					}
					obj = json;
				} else if (obj instanceof Collection) {
					JSONArray array = new JSONArray();
					for (Object v : (Collection) obj) {
						array.put(toJsonValue(v));
					}
					obj = array;
				}
			} catch (Exception e) {
			}
		}
		return obj;
	}

	public static String getStringOrNull(JSONObject json, String key)
			throws JSONException {
		return (json.isNull(key)) ? null : json.getString(key);
	}

	public static String getStringOrEmpty(JSONObject json, String key) {
		return (json.isNull(key)) ? "" : json.optString(key);
	}

	public static HashMap toMap(JSONObject json) {
		HashMap result = new HashMap();
		JSONArray names = json.names();
		// names() is null for an empty object
		if (names == null) {
			return result;
		}
		for (int i = 0, il = names.length(); i < il; ++i) {
			try {
				String key = names.getString(i);
				// Each value is stored as its optString text, so nested objects and numbers become
				// strings.
				result.put(key, json.optString(key));
			} catch (JSONException ignore) {
			}
		}
		return result;
	}

	public static JSONObject newJsonObject(JsonConvertible obj) {
		JSONObject result = new JSONObject();
		try {
			// Tags the object with the simple class name, for example "CachedFile".
			result.put("objClass", obj.getClass().getSimpleName());
		} catch (Exception ignore) {
		}
		return result;
	}

}
