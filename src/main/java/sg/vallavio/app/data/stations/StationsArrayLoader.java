/*
 * Parses the "stations" array into Station objects and returns their ids in array order. When the
 * inherited store flag is set, each station's non-empty logo URL is requested from the current
 * activity's service client, and the station is put into the session map under its id.
 */
package sg.vallavio.app.data.stations;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.audio.Station;
import sg.vallavio.core.StringUtils;

public final class StationsArrayLoader extends StationsLoader
{
	public StationsArrayLoader(JSONObject json, Object[] params)
	{
		super(json, params);
	}

	@Override
	public final Object load(JSONObject json, Object... params)
	{
		super.load(json, params);

		List list = new ArrayList();
		try
		{
			// Reads the json argument passed to load, not the field.
			JSONArray array = json.getJSONArray("stations");
			int length = array.length();
			Station station;
			for (int i = 0; i < length; i++)
			{
				// A JSONException from any entry ends the loop, but the ids already added are
				// still returned.
				station = Station.fromJson(array.getJSONObject(i));
				if (station != null)
				{
					list.add(station.id);
					if (store)
					{
						if (!StringUtils.isEmpty(station.logoUrl))
						{
							((RadioactiveActivity) SessionManager.currentActivity).serviceClient.requestFile(station.logoUrl, true);
						}
						SessionManager.getInstance().stations.put(station.id, station);
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return list;
	}
}
