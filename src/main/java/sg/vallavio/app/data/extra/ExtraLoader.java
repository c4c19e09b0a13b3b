/*
 * load() returns the "extra" value for the current station, picking the JSON layout from the app's
 * getDataType(): a single "station" object, a "stations" object keyed by the current station id,
 * or a "stations" array searched by "id". Any other type, a missing key or no match returns null,
 * with JSON errors printed.
 */
package sg.vallavio.app.data.extra;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.data.ApiResult;
import sg.vallavio.app.data.DataType;

public final class ExtraLoader implements ApiResult
{
	protected JSONObject json;

	public ExtraLoader(JSONObject json)
	{
		this.json = json;
	}

	@Override
	public final Object load()
	{
		return findExtra(json);
	}
	
	private static Object findExtra(JSONObject json)
	{
		Object extra = null;
		try
		{
			DataType dataType = RadioactiveApp.instance.getDataType();
			if (dataType == DataType.USES_STATION_OBJECT)
			{
				extra = json.getJSONObject("station").get("extra");
			}
			else if (dataType == DataType.USES_STATIONS_OBJECT)
			{
				extra = json.getJSONObject("stations").getJSONObject(RadioactiveApp.instance.getCurrentStationId()).get("extra");
			}
			else if (dataType == DataType.USES_STATIONS_ARRAY)
			{
				JSONArray jsonArray = json.getJSONArray("stations");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject.getString("id").equals(RadioactiveApp.instance.getCurrentStationId()))
					{
						// The first matching entry wins; an entry with no "id" throws, which ends
						// the search and returns null.
						return jsonObject.get("extra");
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return extra;
	}
}
