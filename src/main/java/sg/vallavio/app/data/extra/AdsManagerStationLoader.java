package sg.vallavio.app.data.extra;

import org.json.JSONObject;

import sg.vallavio.app.data.ApiResult;

/**
 * The ads configuration of the single station object ("station"."extra"); null when there is none.
 */
public final class AdsManagerStationLoader implements ApiResult
{
	protected JSONObject json;

	public AdsManagerStationLoader(JSONObject json)
	{
		this.json = json;
	}

	@Override
	public final Object load()
	{
		JSONObject station = json.optJSONObject("station");
		return station == null ? null : station.optJSONObject("extra");
	}
}
