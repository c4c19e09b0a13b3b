package sg.vallavio.app.data;

import org.json.JSONObject;

/**
 * For a type with no parser: the document as it is.
 */
public final class DefaultLoader implements ApiResult {
	protected JSONObject json;

	public DefaultLoader(JSONObject json) {
		this.json = json;
	}

	@Override
	public final Object load() {
		return json;
	}
}
