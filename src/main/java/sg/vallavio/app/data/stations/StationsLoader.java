package sg.vallavio.app.data.stations;

import org.json.JSONObject;

import sg.vallavio.app.data.ApiResult;

/**
 * Base of the station-list parsers. A first param of Boolean.TRUE sets store: the parsed stations
 * are then kept in the session.
 */
public abstract class StationsLoader implements ApiResult
{
	protected JSONObject json;
	protected Object[] params;
	protected boolean store;

	public StationsLoader(JSONObject json, Object[] params)
	{
		this.json = json;
		this.params = params;
	}

	public Object load(JSONObject json, Object... params)
	{
		this.json = json;
		this.params = params;
		store = params != null && params.length > 0 && Boolean.TRUE.equals(params[0]);
		return null;
	}

	@Override
	public final Object load()
	{
		return load(json, params);
	}
}
