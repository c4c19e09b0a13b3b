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

public final class StationsObjectLoader extends StationsLoader
{
	public StationsObjectLoader(JSONObject json, Object[] params)
	{
		super(json, params);
	}

	/**
	 * Walks the "stations" object by key; ids in the result follow names() order. With store set,
	 * each station is cached by its id and its logo preloaded when present.
	 */
	@Override
	public final Object load(JSONObject json, Object... params)
	{
		super.load(json, params);

		List list = new ArrayList();
		try
		{
			JSONObject object = json.getJSONObject("stations");
			// The key only locates the entry; the id stored and returned is the one
			// Station.fromJson read. An object with no keys has no names and gives no stations.
			JSONArray names = object.names();
			int length = names == null ? 0 : names.length();
			for (int i = 0; i < length; i++)
			{
				Station station = Station.fromJson(object.getJSONObject(names.getString(i)));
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
