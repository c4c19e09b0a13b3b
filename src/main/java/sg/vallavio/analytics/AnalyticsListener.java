package sg.vallavio.analytics;

import android.content.Context;

/**
 * Analytics listener adapter used by the dispatcher.
 */
public interface AnalyticsListener {

	/**
	 * Received on app time spent
	 * 
	 * @param seconds
	 *            time spent in the app in seconds
	 * 
	 * @see AnalyticsDispatcher#reportAppTimeSpent()
	 */
	void onAppTimeSpent(long seconds);

	/**
	 * Received on app launched
	 * 
	 * @param context
	 *            application context
	 */
	void onAppStarted(Context context);

	/**
	 * Track when a View is opened
	 * 
	 * @param viewName name of the UI view
	 */
	void onViewOpened(String viewName);

	/**
	 * Track when a View was opened with metas
	 * 
	 * @param viewName name of the UI view
	 * @param stationId station name
	 * @param artistName artist name if applicable
	 * @param songName song name if applicable
	 */
	void onViewOpenedWithMeta(String viewName, String stationId, String artistName, String songName);

	/**
	 * Track when playback starts
	 * 
	 * @param stationId currently active stream name
	 */
	void onPlaybackStarted(String stationId);

	/**
	 * Track when playback stops
	 * 
	 * @param stationId currently active stream name
	 * @param time playback duration in seconds
	 */
	void onPlaybackStopped(String stationId, long time);

	/**
	 * Track when metas were shared
	 * 
	 * @param method share method
	 * @param stationId currently active stream name
	 * @param artistName artist name
	 * @param songName song name
	 */
	void onMetasShared(String method, String stationId, String artistName, String songName);

	/**
	 * Track when a Playback Error occurs
	 * 
	 * @param stationId currently active stream name
	 */
	void onPlaybackError(String stationId);	
}
