/*
 * Keeps byte counts per data type for the current day, week and month, and saves them as JSON in
 * the default SharedPreferences. getInstance() loads the stored state once and then runs
 * checkDateRollover with today's GMT date, which zeroes the counters of any period that changed.
 * addUsage adds bytes to all three counters, and save writes the state back. Periods are compared
 * only for equality against the stored day, week and month.
 */
package sg.vallavio.analytics.datacounter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.core.StringUtils;
import sg.vallavio.core.json.JsonConvertible;
import sg.vallavio.core.json.JsonUtil;

public final class DataCounter implements JsonConvertible {

    /**
     * Cached by getInstance(); load also assigns it, so every load replaces the shared instance.
     */
    protected static DataCounter instance;
    
    protected Context context;

    /** week of the year of the last rollover check */
    protected int week;

    /** day of the month of the last rollover check */
    protected int day;

    /** month (1-12) of the last rollover check */
    protected int month;
    
    /**
     * Data usage records per data type
     */
    protected HashMap usageByType;

    /**
     * Set to true once load has finished, whether or not stored data parsed.
     */
    public static boolean initialized = false;

    public DataCounter() {
	// Counters start empty, dated day 1 of week 1 in month 1.
	this(1, 1, 1);  // default date is 1st day of the 1st week of January
    }

    private DataCounter(int day, int week, int month) {
	this(day, week, month, null);
    }

    private DataCounter(int day, int week, int month, HashMap usageByType) {
	this.day = day;
	this.month = month;
	this.week = week;
	this.usageByType = usageByType;

	// A null map is replaced, so the other methods can assume usageByType is never null.
	if (this.usageByType == null) {
	    this.usageByType = new HashMap();
	}
	
	// The context used by save is taken from the application when its instance exists.
	if (RadioactiveApp.instance != null) {
	    context = RadioactiveApp.instance.getApplicationContext();
	}
    }

    public static final DataCounter getInstance() {
	if (instance == null) {
	    // The first call needs RadioactiveApp.instance to be non-null for its application context.
	    instance = load(RadioactiveApp.instance.getApplicationContext());
	    
	    // reset instance stats
	    Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	    // Calendar.MONTH is zero-based, so adding 1 matches the stored 1 to 12 range; this zeroes
	    // periods that passed since the data was last saved.
	    instance.checkDateRollover(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.WEEK_OF_YEAR), today.get(Calendar.MONTH) + 1);
	}
	return instance;
    }

    public static final DataCounter getInstance(Context context) {
	// Always reloads from preferences, replaces the shared instance, and skips the rollover check.
	return load(context);
    }
    
    private static DataCounter fromJSON(JSONObject json) {
	try {
	    HashMap usage = new HashMap();
	    // A missing dataBreakdown gives an empty map; entries that fail to parse are skipped, and
	    // a repeated dataType keeps the last entry.
	    JSONArray itemArray = json.optJSONArray("dataBreakdown");
	    if (itemArray != null) {
		int itemCount = itemArray.length();

		for (int i = 0; i < itemCount; ++i) {
		    JSONObject item = itemArray.optJSONObject(i);
		    if (item != null) {
			DataUsage data = DataUsage.fromJSON(item);
			if (data != null) {
			    usage.put(data.getDataType(), data);
			}
		    }
		}		            
	    }
	    // day, week and month are required; if one is missing, the JSONException is caught and the
	    // usage parsed so far is discarded for a fresh counter dated today.
	    return new DataCounter(json.getInt("day"), json.getInt("week"), json.getInt("month"), usage);
	} catch (JSONException e) {
	    Log.e(RadioactiveApp.appId, e.getMessage());
	}
	
	// reset on error
	Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	return new DataCounter(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.WEEK_OF_YEAR), today.get(Calendar.MONTH) + 1);
    }

    private static DataCounter load(Context context) {
	// load memory vars
	Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	// An empty counter dated today is the result when nothing is stored or the stored text is not
	// valid JSON.
	instance = new DataCounter(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.WEEK_OF_YEAR), today.get(Calendar.MONTH) + 1);
	
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	
	String key = (StringUtils.isEmpty(null)? "DataCounter": null);
	String json = prefs.getString(key, null);
	if (!StringUtils.isEmpty(json)) {
	    try {
		instance = fromJSON(new JSONObject(json));
	    } catch (JSONException e) {
		Log.e(RadioactiveApp.appId, e.getMessage());
	    }
	}
	initialized = true;
	return instance;
    }

    public final DataUsage getUsage(String dataType) {
	// Returns null for a type that addUsage has never recorded.
	return (DataUsage) usageByType.get(dataType);
    }    

    public final synchronized void checkDateRollover(int day,
	    int week, int month) {
	// Only equality is compared, and each branch returns early after storing the periods it
	// reset. For example, stored (31, 13, 3) checked against (1, 13, 4) resets everything and
	// stores all three, so a later call on the same day clears nothing.
	if (this.month != month) {
	    // reset all
	    for (Object usage : usageByType.values()) {
		((DataUsage)usage).setForMonth(0);
		((DataUsage)usage).setForWeek(0);
		((DataUsage)usage).setForDay(0);
	    }            
	    this.month = month;
	    this.week = week;
	    this.day = day;
	    return;
	}
	
	if (this.week != week) {
	    // reset week and under
	    for (Object usage : usageByType.values()) {                
		((DataUsage)usage).setForWeek(0);
		((DataUsage)usage).setForDay(0);
	    }
	    this.week = week;
	    this.day = day;
	    return;
	}
	
	if (this.day != day) {
	    // reset day and under
	    for (Object usage : usageByType.values()) {                
		((DataUsage)usage).setForDay(0);
	    }
	    this.day = day;
	    return;
	}
    }

    /**
     * Does not check for rollover itself; it only adds to whatever period counters are current.
     */
    public final synchronized void addUsage(String dataType, long byte_size) {
	if (!usageByType.containsKey(dataType)) {
	    usageByType.put(dataType, new DataUsage(dataType));
	}

	// update DataUsage records
	DataUsage dUsage = (DataUsage) usageByType.get(dataType);
	// The same bytes go into all three periods, so 100 stored plus 50 added gives 150 in each.
	dUsage.setForDay(dUsage.getForDay() + byte_size);
	dUsage.setForWeek(dUsage.getForWeek() + byte_size);
	dUsage.setForMonth(dUsage.getForMonth() + byte_size);
    }

    public final void save() {
	String val = toJSON().toString();
	String key = (StringUtils.isEmpty(null)? "DataCounter": null);
	PreferenceManager
		.getDefaultSharedPreferences(context).edit()
		.putString(key, val)
		.commit();
    }

    public final JSONObject toJSON() {
	JSONObject json = JsonUtil.newJsonObject(this);
	try {
	    json.put("day", day);
	    json.put("week", week);
	    json.put("month", month);
	    // Records are written in HashMap iteration order, which is not fixed.
	    json.put("dataBreakdown", JsonUtil.toJsonValue(usageByType.values()));
	} catch (JSONException e) {
	    Log.e(RadioactiveApp.appId, e.getMessage());
	}
	return json;
    }

    @Override
    public final String toString() {
	return toJSON().toString();
    }
}
