/*
 * Contract for objects that turn themselves into a JSONObject; JsonUtil.toJsonValue relies on it.
 */
package sg.vallavio.core.json;

import org.json.JSONObject;

public interface JsonConvertible {
	JSONObject toJSON();
}
