/*
 * Parses one "station" object into a Station and returns a list holding its id, or an empty list
 * when parsing fails or fromJson returns null. When the inherited store flag is set, it also asks
 * the current activity's service client to fetch a non-empty logo URL and puts the station into
 * the session's station map.
 */
package sg.vallavio.app.data.stations;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.audio.Station;
import sg.vallavio.core.StringUtils;

public final class StationLoader extends StationsLoader
{
	public StationLoader(JSONObject json, Object[] params)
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
			// Reads this.json, not the json argument, so it depends on the field as left by the
			// constructor and super.load.
			Station station = Station.fromJson(this.json.getJSONObject("station"));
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
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return list;
	}
}
