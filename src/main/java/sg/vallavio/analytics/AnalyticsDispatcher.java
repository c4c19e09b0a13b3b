/*
 * Fans each analytics event out to a static list of listeners and logs it, with every public
 * method synchronized on the class so the shared fields change together. Call init first: it
 * stores the listener list and the app start time, and until then the list is empty. Playback
 * timing uses currentStation and playbackStartTime. startPlayback closes any running session
 * before opening its own. stopPlayback reports the elapsed whole seconds and clears both fields.
 * reportAppTimeSpent calls stopPlayback first, so listeners get the playback stop event before the
 * time-spent event.
 */
package sg.vallavio.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import sg.vallavio.app.common.RadioactiveApp;

/**
 * Analytics dispatcher. Send analytics events to the registered listeners (Trackers)
 */
public final class AnalyticsDispatcher {

	/** App launch time. */
	private static long appStartTime = 0;

	/** Last playback start time. */
	private static long playbackStartTime = 0;

	/** Last active stream. */
	private static String currentStation = null;

	/** All registered listeners. */
	private static List listeners = new ArrayList();

	/** Sends the usage summary. */
	public static synchronized void reportAppTimeSpent() {

		// stop playback before
		stopPlayback();

		// stat app time
		long time = (System.currentTimeMillis() - appStartTime) / 1000;
		// Integer division truncates to whole seconds, so 90,500 ms elapsed is reported as 90.
		Log.i(RadioactiveApp.appId, "Time spent on App : " + time + "seconds");
		// The list is raw, so each element is cast here; an element that is not an
		// AnalyticsListener throws ClassCastException and the listeners after it are not called.
		for (Object listener : listeners) {
			((AnalyticsListener) listener).onAppTimeSpent(time);
		}
	}

	/**
	 * Init the analytics engine.
	 * 
	 * @param appContext   the context
	 * @param trackers     list of the trackers
	 */
	public static synchronized void init(Context appContext, List trackers) {

		// store the trackers
		listeners = trackers != null? trackers: new ArrayList();

		// store starts time
		appStartTime = System.currentTimeMillis();

		// Listeners are started in list order, each receiving the context passed to init.
		for (Object o : listeners) {
			AnalyticsListener adapter = (AnalyticsListener) o;
				adapter.onAppStarted(appContext);
		}
	}

	/**
	 * A null view is ignored: nothing is logged and no listener is called.
	 */
	public static synchronized void trackViewOpened(String view) {
		if (view != null) {
			Log.i(RadioactiveApp.appId, "ViewOpened> " + view);
			for (Object o : listeners) {
				AnalyticsListener adapter = (AnalyticsListener) o;
				adapter.onViewOpened(view);
			}
		}
	}

	/**
	 * Only view and stationId are required; artist and title may be null and are passed through
	 * unchanged.
	 */
	public static synchronized void trackViewOpenedWithMeta(String view, String stationId, String artist, String title) {
		if (view != null && stationId != null) {
			Log.i(RadioactiveApp.appId, "ViewOpened> " + view + " - station : " + stationId + " artist: " + artist + " title:" + title);
			for (Object o : listeners) {
				AnalyticsListener adapter = (AnalyticsListener) o;
				adapter.onViewOpenedWithMeta(view, stationId, artist, title);
			}
		}
	}

	/**
	 * Track when playback stops.
	 */
	public static synchronized void stopPlayback() {

		// calculate the length of time
		if (playbackStartTime != 0) {
			// For example, playback started at 1,000,000 ms and stopped at 1,125,400 ms gives 125
			// seconds.
			long time = (System.currentTimeMillis() - playbackStartTime) / 1000;
			String station = currentStation;

			// clear out values
			playbackStartTime = 0;
			// Both fields are cleared before notifying, so a second call finds playbackStartTime
			// at 0 and reports nothing twice.
			currentStation = null;

			Log.i(RadioactiveApp.appId, "PlaybackStop> " + station + " after " + time + " seconds");
			for (Object o : listeners) {
				AnalyticsListener adapter = (AnalyticsListener) o;
				adapter.onPlaybackStopped(station, time);
			}
		}
	}

	/**
	 * A null station is ignored and does not stop the running session; a non-null one always ends
	 * the previous session, even for the same station.
	 */
	public static synchronized void startPlayback(String station) {
		if (station != null) {
			stopPlayback();
			currentStation = station;
			playbackStartTime = System.currentTimeMillis();

			Log.i(RadioactiveApp.appId, "PlaybackStart> " + station);
			for (Object o : listeners) {
				AnalyticsListener adapter = (AnalyticsListener) o;
				adapter.onPlaybackStarted(station);
			}
		}
	}

	/**
	 * Both method and station are required; artist and title may be null.
	 */
	public static synchronized void trackShareMetas(String method, String station, String artist, String title) {
		if (method != null && station != null) {
			Log.i(RadioactiveApp.appId, "ShareMetas> " + method + " - station : " + station + " artist: " + artist + " title:" + title);
			for (Object o : listeners) {
				AnalyticsListener adapter = (AnalyticsListener) o;
				adapter.onMetasShared(method, station, artist, title);
			}
		}
	}

	/**
	 * Track when a playback error occurs
	 */
	public static synchronized void reportPlaybackError() {
		// Errors are reported only while a session is open, because stopPlayback clears
		// currentStation.
		if (currentStation != null) {

			Log.i(RadioactiveApp.appId, "PlaybackError> " + currentStation);
			for (Object o : listeners) {
				AnalyticsListener adapter = (AnalyticsListener) o;
				adapter.onPlaybackError(currentStation);
			}
		}
	}
}
