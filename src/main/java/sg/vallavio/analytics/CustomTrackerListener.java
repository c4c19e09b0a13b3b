/*
 * Implements AnalyticsListener by turning each event into an event name plus a map of string
 * parameters, passed to overloads of com.a.a.b.a. onAppStarted stores the context and passes it
 * with the tracker id. onAppTimeSpent later passes that stored context, so it relies on
 * onAppStarted having run first. Numeric values are sent as decimal strings built by
 * concatenation.
 */
package sg.vallavio.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of AnalyticsListener for CustomTracker
 */
public final class CustomTrackerListener implements AnalyticsListener {

    /**
     * unique identifier registered by CustomTracker
     */
    private final String trackerId;

    /**
     * Null until onAppStarted stores the context given by the dispatcher.
     */
    private Context context;

    public CustomTrackerListener(String id) {
        this.trackerId = id;
    }

    /**
     * Builds a one-entry map that callers extend with more keys; sendEvent is used for events that
     * need only one parameter.
     */
    private static Map createParams(String key, String val) {
        Map params = new HashMap();
        params.put(key, val);
        return params;
    }

    private static void sendEvent(String event, String key, String val) {
        Map params = new HashMap();
        params.put(key, val);
        com.a.a.b.a(event, params);
    }

    @Override
    public void onAppTimeSpent(long seconds) {
        // Seconds become a string, so 125 is sent as "125".
        sendEvent("AppTimeSpent", "time", "" + seconds);
        // Uses the context stored by onAppStarted, which is still null if that method never ran.
        com.a.a.b.a(context);
    }

    @Override
    public void onAppStarted(Context context) {
        this.context = context;
        com.a.a.b.a(this.context, trackerId);
        com.a.a.b.a();
    }

    @Override
    public void onViewOpened(String viewName) {
        com.a.a.b.a();
        sendEvent("OpenView", "view", viewName);
    }

    @Override
    public void onViewOpenedWithMeta(String viewName, String stationId, String artistName, String songName) {
        // Artist is added only when non-null, and song only when artist is also present; for
        // example, a null artist with song "X" sends just view and station.
        Map params = createParams("view", viewName);
        params.put("station", stationId);
        if (artistName != null) {
            params.put("artist", artistName);
            if (songName != null) {
                params.put("song", songName);
            }
        }
        com.a.a.b.a();
        com.a.a.b.a("View.OpenWithMeta", params);
    }

    @Override
    public void onPlaybackStarted(String stationId) {
        sendEvent("Station.PlaybackStart", "station", stationId);
    }

    @Override
    public void onPlaybackStopped(String stationId, long time) {
        Map params = createParams("station", stationId);
        // The duration in seconds is sent as a string alongside the station.
        params.put("time", "" + time);
        com.a.a.b.a("Station.PlaybackStop", params);
    }

    @Override
    public void onMetasShared(String method, String stationId, String artistName, String songName) {
        // The event is sent only when both artist and song are non-null, although the dispatcher
        // forwards it whenever method and station are set.
        if (artistName != null && songName != null) {
            Map params = createParams("method", method);
            params.put("station", stationId);
            params.put("artist", artistName);
            params.put("song", songName);
            com.a.a.b.a("Metas.Share", params);
        }
    }

    @Override
    public void onPlaybackError(String stationId) {
        sendEvent("Station.PlaybackError", "station", stationId);
    }
}
