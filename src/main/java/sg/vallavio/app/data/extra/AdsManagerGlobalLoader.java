package sg.vallavio.app.data.extra;

import org.json.JSONObject;

import sg.vallavio.app.data.ApiResult;

/**
 * The ads configuration at the root of the document ("extra"); null when there is none.
 */
public final class AdsManagerGlobalLoader implements ApiResult
{
	protected JSONObject json;

	public AdsManagerGlobalLoader(JSONObject json)
	{
		this.json = json;
	}

	@Override
	public final Object load()
	{
		return json.optJSONObject("extra");
	}
}
