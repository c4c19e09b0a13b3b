/*
 * Abstract per-app session holding preferences, stations, the playing station, favorite tracks and
 * the Facebook and Twitter identity. The constructor loads every saved preference into prefCache,
 * restores favorites and the Facebook user, and then publishes itself as the shared instance.
 * Typed values go through prefCache and saveAll. Whole objects are serialized, Base64 encoded and
 * written straight to SharedPreferences by the static savePreference. addFavorite shares
 * progressDialog and pendingToast with FavoriteTimeoutTask, which ends the wait after 10 seconds.
 */
package sg.vallavio.app.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.facebook.android.FacebookUser;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.ads.Ad;
import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.core.Base64Codec;
import sg.vallavio.core.Conversions;
import sg.vallavio.core.HttpClient;
import sg.vallavio.core.ObjectSerializer;
import sg.vallavio.core.StringUtils;
import sg.vallavio.views.program.Program;

public abstract class SessionManager {

	/**
	 * Set at the end of each constructor, so getInstance returns null before the first one
	 * finishes and the newest instance afterwards.
	 */
	protected static SessionManager instance = null;
	/**
	 * FavoriteTimeoutTask and addFavorite show their toast and dialog on this activity, which each
	 * constructor replaces.
	 */
	public static Activity currentActivity;
	// shown when a favorite request times out
	protected static String pendingToast = null;

	public boolean enabled = false;
	public boolean busy = false;
	public Ad ad = null;
	public JSONObject userJson = null;
	public boolean notificationsEnabled = true;
	public boolean paused = false;
	public FacebookUser facebookUser = null;
	public String twitterUid = null;
	public final HashMap playCounts = new HashMap();
	protected String currentStation = null;
	/**
	 * Synchronized map read before SharedPreferences. saveAll updates it before writing, so reads
	 * see new values even if the write is still pending.
	 */
	private final Map prefCache = Collections.synchronizedMap(new HashMap());

	/**
	 * Initialized before the constructor body runs, so RadioactiveApp.instance must already be set
	 * when a subclass is constructed.
	 */
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RadioactiveApp.instance);
	final Boolean writeLock = new Boolean(true);
	public final HashMap programsById = new HashMap();

	public Program onAirProgram = null;
	protected boolean sessionStarted = false;
	public HashMap stations = new HashMap();
	public Station playingStation = null;
	public final HashMap favorites = new HashMap();
	public long lastFavoriteTime = 0;

	/**
	 * Set by addFavorite; FavoriteTimeoutTask dismisses it and sets it back to null.
	 */
	ProgressDialog progressDialog = null;
	private final Runnable favoriteTimeout = new FavoriteTimeoutTask(this);
	final Handler handler;
	/**
	 * Null when the reflective lookup of Editor.apply throws. saveAll then writes on a new thread
	 * instead of the caller's.
	 */
	final Method applyMethod;

	protected SessionManager(Activity currentActivity, Handler handler) {
		SessionManager.currentActivity = currentActivity;
		SessionManager.pendingToast = null;
		this.handler = handler;
		// Copies every stored preference in, so most later reads are answered from the cache.
		this.prefCache.putAll(prefs.getAll());
		Method tmpApplyMethod = null;
		try {
			tmpApplyMethod = SharedPreferences.Editor.class.getMethod("apply");
		} catch (Exception ex) {
		}
		this.applyMethod = tmpApplyMethod;
		this.favorites.clear();
		// Favorites are stored as a serialized map of track id to Track, written by addFavorite.
		Object obj = SessionManager.loadPreference("songs.favorites");
		if (obj != null) {
			this.favorites.putAll((Map) obj);
		}
		// Works before instance is set, because prefCache is already filled. Invalid JSON is
		// ignored and leaves facebookUser null.
		String facebookUserJson = getString("facebook.user", null);
		if (!StringUtils.isEmpty(facebookUserJson)) {
			try {
				this.facebookUser = new FacebookUser(new JSONObject(facebookUserJson));
				this.registerFacebookUser();
			} catch (JSONException e) {
				//ignore
			}
		}
		this.twitterUid = getString("twitter.uid", null);
		instance = this;
	}

	/**
	 * The sessionStarted flag limits registration to once per instance, whether the user comes
	 * from saved preferences or from setFacebookUser.
	 */
	private void registerFacebookUser() {
		//Send session data to the server first time logging in
		if (this.facebookUser != null && !this.sessionStarted) {
			this.sessionStarted = true;
			{
				// Id and names are URL-encoded; platform name, device id and gender are appended
				// as they are.
				StringBuffer registrationUrl = new StringBuffer("http://apps.streaming.example/listeners.php?a=new")
						.append("&deviceType=")
						.append(RadioactiveApp.getPlatformName())
						.append("&deviceId=")
						.append(RadioactiveApp.deviceId)
						.append("&f_fbId=")
						.append(StringUtils.urlEncode(this.facebookUser.id))
						.append("&f_first_name=")
						.append(StringUtils.urlEncode(this.facebookUser.firstName))
						.append("&f_last_name=")
						.append(StringUtils.urlEncode(this.facebookUser.lastName))
						.append("&f_gender=")
						.append(this.facebookUser.gender);

				HttpClient.request(registrationUrl.toString(), new FacebookProfileCallback(this), handler);
			}
		}
	}

	/**
	 * Writes synchronously with commit and leaves prefCache unchanged, so read such keys back with
	 * loadPreference, not getString.
	 */
	public static void savePreference(final String key, final Object obj) {
		SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(RadioactiveApp.instance);
		SharedPreferences.Editor editor = saved.edit();
		byte[] bytes = ObjectSerializer.serialize(obj);
		String encoded = new String(Base64Codec.encode(bytes));
		editor.putString(key, encoded);
		editor.commit();
	}

	/**
	 * Does nothing for a null map. Otherwise it updates the cache first and then hands the map to
	 * a PreferencesWriter.
	 */
	private void saveAll(final Map preferences) {
		if (preferences != null) {
			if (preferences != null) {
				prefCache.putAll(preferences);
			}
			Runnable runnable = new PreferencesWriter(this, preferences);
			if (this.applyMethod == null) {
				new Thread(runnable).start();
			} else {
				runnable.run();
			}
		}
	}

	/**
	 * Returns null when the key was never saved; otherwise decodes the Base64 and deserializes,
	 * reversing savePreference.
	 */
	public static Object loadPreference(final String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RadioactiveApp.instance);
		String encoded = prefs.getString(key, null);
		return encoded != null ? ObjectSerializer.deserialize(Base64Codec.decode(encoded)) : null;
	}

	/**
	 * Cache first; on a miss it picks the typed SharedPreferences getter from the class of the
	 * default. A null default is read as a String, and any other type gives null. Values read on a
	 * miss are not stored in the cache. Example: getBoolean("x") with no entry calls
	 * prefs.getBoolean("x", false).
	 */
	private Object getPreferenceOr(String key, Object value) {
		Object ret = prefCache.get(key);
		if (ret == null) {
			if (value instanceof String || value == null) {
				ret = prefs.getString(key, (String) value);
			} else if (value instanceof Boolean) {
				ret = prefs.getBoolean(key, ((Boolean) value).booleanValue());
			} else if (value instanceof Integer) {
				ret = prefs.getInt(key, ((Integer) value).intValue());
			} else if (value instanceof Long) {
				ret = prefs.getLong(key, ((Long) value).longValue());
			} else if (value instanceof Float) {
				ret = prefs.getFloat(key, ((Float) value).floatValue());
			}
		}
		return ret;
	}

	/* STATES */
	public static boolean isSupported() { return true; }

	/*
	 * ACCESSORS
	 */
	public static SessionManager getInstance() { return instance; }

	/**
	 * A non-String value is returned as its toString, so a cached Boolean true gives "true".
	 */
	public final String getString(final String name, final String defaultValue) {
		Object obj = this.getPreferenceOr(name, defaultValue);
		return obj == null ? null
				: (obj instanceof String) ? (String) obj : obj.toString();
	}

	/**
	 * Uses the in-memory currentStation only when the saved station is missing and current is
	 * true.
	 */
	public final String getStation(boolean current) {
		String newStation = getString("player.station", null);
		if (newStation == null && current) {
			newStation = currentStation;
		}
		return newStation;
	}

	/**
	 * The new user must not be null, since its JSON is dereferenced. The JSON is saved before
	 * registration runs.
	 */
	public final void setFacebookUser(final FacebookUser newFacebookUser) {
		this.facebookUser = newFacebookUser;
		this.setString("facebook.user", newFacebookUser.json.toString());
		this.registerFacebookUser();
	}

	/**
	 * A null track or one without an id is ignored. Otherwise it records the favorite and its
	 * time, starts the 10-second timeout, shows the progress dialog, sends the request and saves
	 * all favorites, whatever the request's outcome.
	 */
	public final void addFavorite(String stationId, Track track, String message) {
		if (track == null || StringUtils.isEmpty(track.id)) {
			// Don't do this
		} else {
			this.favorites.put(track.id, track);
			this.lastFavoriteTime = System.currentTimeMillis();
			final String trackId = track.id;

			this.handler.postDelayed(this.favoriteTimeout, 10000L);
			this.progressDialog = ProgressDialog.show(currentActivity, "", "Processing...", true);
			// An empty station id means the current station: the playing station when there is
			// one, else the saved player.station.
			final boolean isCurrentStation = StringUtils.isEmpty(stationId);
			if (isCurrentStation) {
				if (this.playingStation == null) {
					stationId = getString("player.station", null);
				} else {
					stationId = this.playingStation.id;
				}
			}
			stationId = StringUtils.normalize(stationId);
			// Only STATION_ID, ACTION and SONG_ID are filled here; the remaining placeholders are
			// left in the string passed to replaceTokens.
			String url = "http://apps.streaming.example/listeners.php?a=ACTION&stationId=STATION_ID&fbId=FB_ID&deviceId=DEVICE_ID&deviceType=DEVICE_TYPE&songId=SONG_ID"
					.replace("STATION_ID", StringUtils.nullToEmpty(stationId))
					.replace("ACTION", "favadd")
					.replace("SONG_ID", StringUtils.urlEncode(trackId));
			url = RadioactiveApp.instance.replaceTokens(url);
			HttpClient.request(url, new ToastDismissCallback(this, message), this.handler);
			savePreference("songs.favorites", this.favorites);
		}
	}

	public final void setBoolean(final String name, final boolean value) {
		// Autoboxes the value into a one-entry map, so it is cached at once and then written by
		// saveAll.
		this.saveAll(Collections.singletonMap(name, value));
	}

	public final boolean getBoolean(final String name) {
		return Conversions.toBoolean(getPreferenceOr(name, Boolean.FALSE));
	}

	public final void setString(final String name, final String value) {
		this.saveAll(Collections.singletonMap(name, value));
	}

	public boolean isPlaying() {
		return true;
	}

	public final void setStation(final String station) {
		this.setString("player.station", station);
		this.currentStation = station;
	}

	public final void setMessageId(final String msgId) {
		this.setString("app.message.id", msgId);
	}

	public final FacebookUser getFacebookUser() { return this.facebookUser; }

	public final String getStationId() { return this.getString("player.station", null); }

	/**
	 * Tries the saved station id, then getStation(true), which falls back to currentStation. It
	 * returns null when no id is found or the id has no entry in stations.
	 */
	public final Station getCurrentStation() {
		String stationId = getString("player.station", null);
		if (StringUtils.isEmpty(stationId)) {
			stationId = getStation(true);
		}
		return (StringUtils.isEmpty(stationId)) ? null : (Station) stations.get(stationId);
	}

	public final String getMessageId() { return this.getString("app.message.id", null); }
}
