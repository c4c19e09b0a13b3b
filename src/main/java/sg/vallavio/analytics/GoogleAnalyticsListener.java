/*
 * Maps each dispatcher event onto the shared GoogleAnalyticsTracker: trackEvent with a category,
 * action, label and int value, plus page views for view events. Station and meta details go into
 * custom variable slots 1 to 4. Slot 1 is reused by several events, so each event overwrites what
 * the previous one set there. The tracker is started in onAppStarted, and onAppTimeSpent ends with
 * an explicit dispatch.
 */
package sg.vallavio.analytics;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Implementation of AnalyticsListener for Google Analytics
 */
public final class GoogleAnalyticsListener implements AnalyticsListener {
	
	/** GA tracker id */
	private final String trackerId;
	
	/** GA tracker instance */
	GoogleAnalyticsTracker tracker;

	private Context context;

	public GoogleAnalyticsListener(String trackerId) {
		this.trackerId = trackerId;
		// The instance is obtained here but is not started until onAppStarted supplies the
		// context.
		tracker = GoogleAnalyticsTracker.getInstance();
	}

	@Override
	public void onAppTimeSpent(long time) {
		// The event value is an int, so the long second count is narrowed by the cast.
		tracker.trackEvent("AppTimeSpent", "", "time", (int)time);		
		tracker.dispatch();
	}

	@Override
	public void onAppStarted(Context context) {
		this.context = context;
		// Starts the tracker with the id and context, before the launch event that follows.
		tracker.start(trackerId, this.context);
		tracker.trackEvent("AppLaunched", "", "", 0);
	}

	@Override
	public void onViewOpened(String viewName) {
		tracker.trackPageView(viewName);
		tracker.trackEvent("OpenView", "view", viewName, 0);
	}

	@Override
	public void onPlaybackStopped(String stationId, long time) {
		// Overwrites slot 1 with the station, replacing whatever an earlier event stored there.
		tracker.setCustomVar(1, "station", stationId);
		tracker.trackEvent("Station.PlaybackStop", "station", stationId, (int)time);		
	}

	@Override
	public void onPlaybackStarted(String stationId) {
		tracker.setCustomVar(1, "station", stationId);
		tracker.trackEvent("Station.PlaybackStart", "station", stationId, 0);
	}

	@Override
	public void onMetasShared(String method, String station, String artist, String song) {
		if (artist != null && song != null) {
			tracker.setCustomVar(1, "method", method);
			tracker.setCustomVar(2, "station", station);
			tracker.setCustomVar(3, "artist", artist);
			tracker.setCustomVar(4, "song", song);
			// Uses the song name as the label; the method, station and artist travel only in slots
			// 1 to 4.
			tracker.trackEvent("Metas.Share", "Share", song, 0);
		}
	}

	@Override	
	public void onPlaybackError(String station) {
		tracker.setCustomVar(1, "station", station);				
		tracker.trackEvent("Station.PlaybackError", "station", station, 0);
	}

	@Override
	public void onViewOpenedWithMeta(String viewName, String stationId,
			String artistName, String songName) {
		tracker.trackPageView(viewName);		
		tracker.setCustomVar(1, "view", viewName);
		tracker.setCustomVar(2, "station", stationId);
		// Unlike onMetasShared, artist and song are set here even when null.
		tracker.setCustomVar(3, "artist", artistName);
		tracker.setCustomVar(4, "song", songName);			
		tracker.trackEvent("View.OpenWithMeta", "OpenWithMeta", viewName, 0);
	}
}
