/*
 * load() parses the "programs" array of the stored JSON into Program objects, skipping each entry
 * that throws or that Program.fromJson returns as null. The list is created before the try, so a
 * missing or non-array "programs" key gives an empty list rather than null.
 */
package sg.vallavio.app.data.programs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.data.ApiResult;
import sg.vallavio.views.program.Program;

public final class CurrentProgramsLoader implements ApiResult
{
	protected JSONObject json;

	public CurrentProgramsLoader(JSONObject json)
	{
		this.json = json;
	}

	@Override
	public final Object load()
	{
		return parsePrograms(json);
	}
	
	private Object parsePrograms(JSONObject json)
	{
		List list = new ArrayList();
		try
		{
			this.json = json;
			JSONArray array = this.json.getJSONArray("programs");
			int length = array.length();
			for (int i = 0; i < length; i++)
			{
				try
				{
					Program item = Program.fromJson(array.getJSONObject(i));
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
