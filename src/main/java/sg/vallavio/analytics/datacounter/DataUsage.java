/*
 * Holds one data type's byte counts for the current day, week and month. The counts convert to and
 * from a JSON object with the keys dataType, dataForDay, dataForWeek and dataForMonth, and to and
 * from an Android Parcel. writeToParcel and the Parcel constructor must keep the same field order.
 */
package sg.vallavio.analytics.datacounter;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.core.json.JsonConvertible;
import sg.vallavio.core.json.JsonUtil;

public class DataUsage implements Parcelable, JsonConvertible {
    
    protected String dataType;

    protected long forDay;

    protected long forWeek;

    protected long forMonth;
    
    /**
     * Reads in the order writeToParcel writes: the type string, then day, week and month longs;
     * changing either side alone breaks restored values.
     */
    DataUsage(Parcel in) {
	dataType = in.readString();
	forDay = in.readLong();
	forWeek = in.readLong();
	forMonth = in.readLong();
    }

    public DataUsage(String dataType) {
	this(dataType, 0, 0, 0);
    }

    private DataUsage(String dataType, long forDay, long forWeek, long forMonth) {
	this.dataType = dataType;
	this.forDay = forDay;
	this.forWeek = forWeek;
	this.forMonth = forMonth;
    }

    /**
     * All four keys are required; a missing or mistyped one logs the error and returns null, which
     * DataCounter.fromJSON skips.
     */
    public static DataUsage fromJSON(JSONObject json) {
	try {
	    return new DataUsage(json.getString("dataType"), json
		    .getLong("dataForDay"), json.getLong("dataForWeek"), json
		    .getLong("dataForMonth"));
	} catch (JSONException e) {
	    Log.e(RadioactiveApp.appId, e.getMessage());
	}
	return null;
    }
    
    public final String getDataType() {
	return dataType;
    }

    public final void setForDay(long forDay) {
	this.forDay = forDay;
    }

    public final long getForDay() {
	return forDay;
    }

    public final void setForWeek(long forWeek) {
	this.forWeek = forWeek;
    }

    public final long getForWeek() {
	return forWeek;
    }

    public final void setForMonth(long forMonth) {
	this.forMonth = forMonth;
    }

    public final long getForMonth() {
	return forMonth;
    }

    /**
     * Returns 0 because these contents need no special Parcelable flags.
     */
    public int describeContents() {
	return 0;
    }

    /** {@inheritDoc} */
    public JSONObject toJSON() {
	JSONObject json = JsonUtil.newJsonObject(this);
	try {
	    // These key names must match those read by fromJSON, or saved records are dropped on
	    // reload.
	    json.put("dataType", dataType);
	    json.put("dataForDay", forDay);
	    json.put("dataForWeek", forWeek);
	    json.put("dataForMonth", forMonth);
	} catch (JSONException e) {
	    Log.e(RadioactiveApp.appId, e.getMessage());
	}
	return json;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
    
    /**
     * Writes the type and then the day, week and month counts, in the order the Parcel constructor
     * reads them.
     */
    public void writeToParcel(Parcel out, int flags) {
	out.writeString(dataType);
	out.writeLong(forDay);
	out.writeLong(forWeek);
	out.writeLong(forMonth);
    }
    
    /**
     * Android finds this field by the name CREATOR when it rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new DataUsageCreator();
}
