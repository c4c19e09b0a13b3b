/*
 * load() turns the "events" array of the stored JSON into a list of Event objects, skipping each
 * entry that throws or that Event.fromJson returns as null. The list is created only after the
 * array is found, so a missing or non-array "events" key returns null instead of an empty list.
 */
package sg.vallavio.app.data.events;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.data.ApiResult;
import sg.vallavio.views.event.Event;

public final class EventsLoader implements ApiResult
{
	protected JSONObject json;

	public EventsLoader(JSONObject json)
	{
		this.json = json;
	}

	@Override
	public final Object load()
	{
		return parseEvents(json);
	}
	
	private Object parseEvents(JSONObject json)
	{
		List list = null;
		try
		{
			this.json = json;
			JSONArray array = this.json.getJSONArray("events");
			list = new ArrayList();

			int length = array.length();
			for (int i = 0; i < length; i++)
			{
				try
				{
					Event item = Event.fromJson(array.getJSONObject(i));
					if (item != null)
					{
						list.add(item);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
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
