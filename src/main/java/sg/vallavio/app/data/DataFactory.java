/*
 * Chooses the ApiResult that will parse a JSON response for a given DataType; the caller runs
 * load() on the result. Only the three station types receive params, and every type not listed
 * falls through to DefaultLoader.
 */
package sg.vallavio.app.data;

import org.json.JSONObject;

import sg.vallavio.app.data.events.EventsLoader;
import sg.vallavio.app.data.extra.AdsManagerGlobalLoader;
import sg.vallavio.app.data.extra.AdsManagerStationLoader;
import sg.vallavio.app.data.extra.ExtraLoader;
import sg.vallavio.app.data.programs.CurrentProgramsLoader;
import sg.vallavio.app.data.programs.ProgramsLoader;
import sg.vallavio.app.data.stations.StationLoader;
import sg.vallavio.app.data.stations.StationsArrayLoader;
import sg.vallavio.app.data.stations.StationsObjectLoader;

public abstract class DataFactory
{
	public static ApiResult create(DataType dataType, JSONObject json, Object[] params)
	{
		switch (dataType)
		{
			case PROGRAMS_STATIONS_DEFAULT:
				// This type yields null, so callers must check the result before calling load().
				return null;
			case PROGRAMS_STATIONS_CURRENT:
				return new CurrentProgramsLoader(json);
			case PROGRAMS_GLOBAL:
				return new ProgramsLoader(json);
			case ADSMANAGER_GLOBAL:
				return new AdsManagerGlobalLoader(json);
			case ADSMANAGER_STATION:
				return new AdsManagerStationLoader(json);
			case ADSMANAGER_STATIONS_DEFAULT:
				return new ExtraLoader(json);
			case EVENTS_STATIONS_DEFAULT:
				return new EventsLoader(json);
				
			// The station loaders take params as well as JSON and fill the session's station map
			// through the shared StationsLoader base.
			case USES_STATION_OBJECT:
				return new StationLoader(json, params);
			case USES_STATIONS_OBJECT:
				return new StationsObjectLoader(json, params);
			case USES_STATIONS_ARRAY:
				return new StationsArrayLoader(json, params);
			default:
				return new DefaultLoader(json);
		}
	}
}
