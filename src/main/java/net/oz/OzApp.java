/*
 * Configures the shared app base for the OZ build: onCreate runs the base setup, then init, then
 * starts analytics with the base's trackers. Most URLs and keys are read from named string
 * resources, and the server URL also passes through replaceTokens.
 */
package net.oz;

import sg.vallavio.analytics.AnalyticsDispatcher;
import sg.vallavio.app.common.ImageResourceKey;
import sg.vallavio.app.common.MessageKey;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.data.DataType;

/**
 * The application of the OZ stations: their config, resources and station layout.
 */
public final class OzApp extends RadioactiveApp {
	/** Id of the playback notification. */
	private static final int NOTIFICATION_ID = 1;
	/** Google Analytics account of the app. */
	private static final String TRACKING_ID = "UA-0000000-1";
	/** The station played when none was chosen yet. */
	private static final String DEFAULT_STATION_ID = "oz-jakarta";

	@Override
	public void onCreate() {
		super.onCreate();
		init();
		AnalyticsDispatcher.init(this, getAnalyticsTrackers());
	}

	@Override
	public int getImageResId(ImageResourceKey resourceKey) {
		switch (resourceKey) {
		case defaultAlbumCover:
			return R.drawable.common__nocover;
		case defaultStationLogo:
			return R.drawable.common__icon;
		case service__icon_notify:
			return R.drawable.service__icon_notify;
		default:
			return NOTIFICATION_ID;
		}
	}

	/** Each message is the string of the same name. */
	@Override
	public int getStringResId(MessageKey resourceKey) {
		return getStringId(resourceKey.name());
	}

	@Override
	public Class getMainActivityClass() {
		return MainActivity.class;
	}

	@Override
	public String getServerUrl() {
		return replaceTokens(getStringByName("XApp__ConfigUrl"));
	}

	@Override
	public String getApiUrl() {
		// Because this equals getServerUrl, a failed config load in RadioactiveActivity.loadUrl
		// shows the download error, since its alternate-URL branch needs the two URLs to differ.
		return getServerUrl();
	}

	@Override
	public String getAppName() {
		return getStringByName("XApp__name");
	}

	@Override
	public String getAppKey() {
		// RadioactiveActivity builds its Facebook client from getAppKey, so the app name serves as
		// that key.
		return getAppName();
	}

	@Override
	public String getShareUrl() {
		return getStringByName("Share__FB_Homepage_url");
	}

	@Override
	public String getFeedUrl() {
		return null;
	}

	@Override
	public String getAnalyticsKey() {
		return getStringByName("Analytics__FlurryApiKey");
	}

	@Override
	public String getTrackingUrl() {
		return TRACKING_ID;
	}

	@Override
	public String getCurrentStationId() {
		// Returned on every call, whatever station the user picked earlier.
		return DEFAULT_STATION_ID;
	}

	@Override
	public DataType getDataType() {
		return DataType.USES_STATIONS_OBJECT;
	}
}
