/*
 * Abstract application base whose init() fills process-wide static state: package name, a stored
 * device id, version name, phone and screen-size flags and display metrics, and it points instance
 * at itself. The lookup methods turn resource names into ids through Resources and the package
 * name, caching both lazily so they also work before init. Subclasses supply ids, keys and URLs
 * through the abstract getters, which getBitmap, getStringByKey, replaceTokens and
 * getAnalyticsTrackers build on. Until init runs, the statics keep their defaults, such as
 * deviceId "unknown" and a null instance.
 */
package sg.vallavio.app.common;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.android.FacebookUser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sg.vallavio.analytics.CustomTrackerListener;
import sg.vallavio.analytics.GoogleAnalyticsListener;
import sg.vallavio.app.data.DataType;
import sg.vallavio.core.Conversions;
import sg.vallavio.core.StringUtils;

public abstract class RadioactiveApp extends Application
{
	/**
	 * Set by init and otherwise filled lazily by the lookup methods; the second native-library
	 * path is built from it.
	 */
	public static String packageName = null;
	public static String appId = "StreamApp";
	/**
	 * Stays "unknown" until init loads or generates the stored UID; buildVoteUrl and replaceTokens
	 * read whatever it holds at call time.
	 */
	public static String deviceId = "unknown";
	/**
	 * Null before init and when the package lookup fails; replaceTokens turns null into an empty
	 * string.
	 */
	public static String versionName = null;
	public static boolean hasPhone = false;
	/**
	 * True only when a phone type is reported and READ_PHONE_STATE is granted.
	 */
	public static boolean hasPhoneState = false;
	public static boolean isSamsungTablet = false;
	/**
	 * At most one of the four size flags becomes true in init, since each compares the same masked
	 * bits with a different size constant; all stay false for an undefined size.
	 */
	public static boolean isSmallScreen = false;
	public static boolean isNormalScreen = false;
	public static boolean isLargeScreen = false;
	public static boolean isXLargeScreen = false;
	/**
	 * Null until init runs; the loaders in this document call getDataType() and
	 * getCurrentStationId() through it.
	 */
	public static RadioactiveApp instance = null;
	/**
	 * init fills this object in place rather than replacing it, so code holding the reference sees
	 * the measured values.
	 */
	public static DisplayMetrics displayMetrics = new DisplayMetrics();

	/**
	 * Filled on first use by the lookup methods and getDrawable.
	 */
	public Resources resources = null;
	/**
	 * Stays empty until getAnalyticsTrackers first fills it.
	 */
	protected List analyticsTrackers = new ArrayList();

	/**
	 * Returns 1, -1 or 0 by comparing dot-separated numeric parts from the left, only over the
	 * parts both strings have; e.g. "1.10" vs "1.9" gives 1 because 10 > 9, while "2.1" vs "2.1.3"
	 * gives 0. A null argument throws at split.
	 */
	public static int compareVersions(String v1, String v2)
	{
		int i = 0, l1 = 0, l2 = 0, count = 0;

        // split takes a regular expression, so the dot is escaped; "1.2" gives {"1", "2"}.
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        count = Math.min(parts1.length, parts2.length);

        for (i = 0; i < count; i++)
        {
            if (i < parts1.length)
            {
            	l1 = Conversions.parseInt(parts1[i]);
            }
            else
            {
            	l1 = 0;
            }
        	
            if (i < parts2.length)
            {
            	l2 = Conversions.parseInt(parts2[i]);
            }
            else
            {
            	l2 = 0;
            }
            
            // The first differing part decides the result and later parts are not read.
            if (l1 != l2)
            {
	            return l1 > l2 ? 1 : -1;
            }
        }

        return 0;
	}

	/**
	 * getIdentifier reports a missing name as id 0, which is mapped to null here instead of being
	 * passed to getString.
	 */
	private String getStringOrNull(int resourceId)
	{
		return resourceId == 0 ? null : getString(resourceId);
	}
	
	/**
	 * Query values go in the order platform, rating, song, station, device id; e.g. rating 5
	 * appends "&rating=5". Values are appended as given, and deviceId is the one set by init.
	 */
	public static String buildVoteUrl(String stationId, String songId, int rating)
	{
		final StringBuffer url = new StringBuffer();
		url.append("http://apps.vendor.example/listeners.php?a=vote&deviceType=");
		url.append(getPlatformName());
		url.append("&rating=").append(rating);
		url.append("&songId=").append(songId);
		url.append("&stationId=").append(stationId);
		url.append("&deviceId=").append(deviceId);
		return url.toString();
	}
	
	/**
	 * Tries System.loadLibrary, then four absolute .so paths in turn, printing each failure and
	 * returning true at the first success, or false once all fail; Throwable is caught because a
	 * failed load raises an Error, not an Exception.
	 */
	public static boolean loadNativeLibrary(String libName)
	{
		try
		{
			System.loadLibrary(libName);
			return true;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			try
			{
				// If packageName has not been set yet, this path contains the text "null".
				System.load("/data/data/" + packageName + "/lib/lib" + libName + ".so");
				return true;
			}
			catch (Throwable t2)
			{
				t2.printStackTrace();
				try
				{
					System.load("/system/lib/lib" + libName + ".so");
					return true;
				}
				catch (Throwable t3)
				{
					t3.printStackTrace();
					try
					{
						System.load("/data/lib" + libName + ".so");
						return true;
					}
					catch (Throwable t4)
					{
						t4.printStackTrace();
						try
						{
							System.load("/data/lib/lib" + libName + ".so");
							return true;
						}
						catch (Throwable t5)
						{
							t5.printStackTrace();
						}
					}
				}
			}
		}

		return false;
	}
	
	public static int getPlatformType()
	{
		return 1;
	}
	
	/**
	 * Sent as the deviceType parameter of the vote URL.
	 */
	public static String getPlatformName()
	{
		return "android";
	}
	
	/**
	 * Returns 0 when no drawable has that name; the cached Resources and package name are filled
	 * first so this works before init.
	 */
	public final int getDrawableId(String resourceName)
	{
		if (resources == null)
		{
			resources = getResources();
		}

		if (packageName == null)
		{
			packageName = getPackageName();
		}

		return resources.getIdentifier(resourceName, "drawable", packageName);
	}
	
	public abstract int getImageResId(ImageResourceKey resourceKey);

	public abstract int getStringResId(MessageKey resourceKey);

	public abstract Class getMainActivityClass();

	/**
	 * A subclass id of 0 or less means no image and gives null without decoding.
	 */
	public final Bitmap getBitmap(ImageResourceKey imageKey)
	{
		final int resourceId = getImageResId(imageKey);
		return (resourceId <= 0) ? null : BitmapFactory.decodeResource(getResources(), resourceId);
	}
	
	/**
	 * Returns null for an unknown name (id 0); otherwise prefers the bitmap from ImageLoader
	 * wrapped in a BitmapDrawable.
	 */
	public final Drawable getDrawable(String resourceName)
	{
		int resourceId = getDrawableId(resourceName);

		if (resources == null)
		{
			resources = getResources();
		}

		Drawable drawable = null;
		if (resourceId > 0)
		{
			Bitmap image = ImageLoader.decodeResource(resourceId);
			if (image != null)
			{
				drawable = new BitmapDrawable(resources, image);
			}
			else
			{
				// Used when ImageLoader gives no bitmap for the id.
				drawable = resources.getDrawable(resourceId);
			}
		}
		return drawable;
	}

	public String getUrlScheme()
	{
		return "radioactive." + null + "://twitter";
	}

	/**
	 * Null when the subclass maps the key to an id of 0 or less.
	 */
	public final String getStringByKey(MessageKey resourceKey)
	{
		int resourceId = getStringResId(resourceKey);
		return resourceId > 0 ? getString(resourceId) : null;
	}

	public final int getViewId(String resourceName)
	{
		if (resources == null)
		{
			resources = getResources();
		}

		if (packageName == null)
		{
			packageName = getPackageName();
		}

		return resources.getIdentifier(resourceName, "id", packageName);
	}

	public abstract String getAppKey();

	public final int getLayoutId(String resourceName)
	{
		if (resources == null)
		{
			resources = getResources();
		}

		if (packageName == null)
		{
			packageName = getPackageName();
		}

		return resources.getIdentifier(resourceName, "layout", packageName);
	}
	
	public abstract String getServerUrl();

	public final int getMenuId(String resourceName)
	{
		if (resources == null)
		{
			resources = getResources();
		}

		if (packageName == null)
		{
			packageName = getPackageName();
		}

		return resources.getIdentifier(resourceName, "menu", packageName);
	}

	public abstract String getApiUrl();

	public final int getStringId(String resourceKey)
	{
		if (resources == null)
		{
			resources = getResources();
		}

		if (packageName == null)
		{
			packageName = getPackageName();
		}

		return resources.getIdentifier(resourceKey, "string", packageName);
	}
	
	public abstract String getShareUrl();

	public abstract String getAppName();

	/**
	 * Resolves name to id to text; an unknown name yields id 0 and so null, and any exception is
	 * printed with null returned.
	 */
	public final String getStringByName(String resourceName)
	{
		String value = null;
		try
		{
			value = getStringOrNull(getStringId(resourceName));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return value;
	}
	
	public abstract String getFeedUrl();

	/**
	 * Looks up a color resource by name and reads it through getString; id 0 gives null, and any
	 * exception is printed with null returned.
	 */
	public final String getColorByName(String resourceName)
	{
		String value = null;
		try
		{
			if (resources == null)
			{
				resources = getResources();
			}
	
			if (packageName == null)
			{
				packageName = getPackageName();
			}
			
			value = getStringOrNull(resources.getIdentifier(resourceName, "color", packageName));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return value;
	}
	
	public abstract String getAnalyticsKey();

	/**
	 * Returns null for a null template; otherwise replaces each placeholder word with session and
	 * device values, e.g. "v=APP_VERSION&d=DEVICE_ID" with versionName "2.3" becomes "v=2.3&d="
	 * plus the encoded device id. Every value is read afresh on each call.
	 */
	public final String replaceTokens(String template)
	{
		String uri = null;
		if (template != null)
		{
			final SessionManager sessionManager = SessionManager.getInstance();
			FacebookUser facebookUser = null;
			if (sessionManager != null)
			{
				facebookUser = sessionManager.getFacebookUser();
			}

			// Only the device id and the two user ids are URL-encoded; the remaining values are
			// inserted as they are.
			final String deviceIdValue = StringUtils.urlEncode(deviceId);
			final String fbUserIdValue = StringUtils.urlEncode(facebookUser != null ? StringUtils.nullToEmpty(facebookUser.id) : "");
			final String twitterUserIdValue = StringUtils.urlEncode(StringUtils.nullToEmpty(sessionManager != null ? sessionManager.twitterUid : null));
			final String stationValue = StringUtils.nullToEmpty(sessionManager != null ? SessionManager.getInstance().getStationId() : null);
			final String nameValue = StringUtils.nullToEmpty(getStringByName("XApp__name"));
			// "1" only while a session exists and reports playing; with no session it is "0".
			final String noAds = sessionManager != null ? (sessionManager.isPlaying() ? "1" : "0") : "0";
			final String appVersion = StringUtils.nullToEmpty(versionName);

			// APP_VERSION is replaced before APP so that its prefix is not consumed
			uri = template.replace("DEVICEID", deviceIdValue).replace("DEVICE_ID", deviceIdValue).replace("DEVICETYPE", "android").replace("DEVICE_TYPE", "android").replace("FBID", fbUserIdValue)
							.replace("FB_ID", fbUserIdValue).replace("TWITTERID", twitterUserIdValue).replace("TWITTER_ID", twitterUserIdValue).replace("STATION_ID", stationValue).replace("STATIONID", stationValue)
							.replace("APP_VERSION", appVersion).replace("APP", nameValue).replace("NOADS", noAds);
		}
		return uri;
	}
	
	public abstract String getCurrentStationId();

	public DataType getDefaultDataType()
	{
		return DataType.NONE;
	};

	/**
	 * ExtraLoader branches on this value, so a subclass override decides which JSON layout holds
	 * the station extra.
	 */
	public DataType getDataType()
	{
		return DataType.NONE;
	};

	public abstract String getTrackingUrl();

	/**
	 * Must run before the statics are relied on. It enables cookies, sets up the image cache,
	 * records device and screen traits and the version, and loads or creates a persistent device
	 * id.
	 */
	public final void init()
	{
		packageName = getPackageName();
		appId = StringUtils.isEmpty(null) ? packageName : null;
		instance = this;

		// Init cookie manager
		CookieSyncManager.createInstance(this);
		// Creating the sync instance first is required before CookieManager is used on older
		// platform levels.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		CookieSyncManager.getInstance().startSync();
		// Expired and session cookies are dropped, so each process start begins without session
		// cookies.
		cookieManager.removeExpiredCookie();
		cookieManager.removeSessionCookie();

		// Init image loader
		ImageLoader.setCacheDir(getCacheDir(), this);

		// Detect Samsung tablets
		isSamsungTablet = "samsung".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL.startsWith("GT-P");

		// Detect phones
		hasPhone =	((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
		// hasPhone is tested first, so the permission is only checked on devices with a phone.
		hasPhoneState = hasPhone && checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

		// Only the SIZE_MASK bits are compared; a layout whose size bits equal SIZE_LARGE sets
		// only isLargeScreen.
		int screenMask = getResources().getConfiguration().screenLayout;
		isSmallScreen = (screenMask & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
		isNormalScreen = (screenMask & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
		isLargeScreen = (screenMask & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		isXLargeScreen = (screenMask & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

		// Get display metrics
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(RadioactiveApp.displayMetrics);

		// Get version name
		try
		{
			// versionName may itself be null if the manifest declares none.
			versionName = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			versionName = null;
		}
		
		// Get device id, generating and storing it on first run
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The id is generated only when no "UID" preference exists and is then reused, so it stays
		// the same across launches until app data is cleared.
		String deviceUuidString = preferences.getString("UID", null);
		if (StringUtils.isEmpty(deviceUuidString))
		{
			// The "" + prefix turns a null value into the text "null", so hashCode below cannot
			// throw.
			String androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			long deviceIdLong = 0;
			if (checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
			{
				TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String tmDevice = "" + manager.getDeviceId();
				String tmSerial = "" + manager.getSimSerialNumber();
				// The device hash fills the high 32 bits and the serial hash the low 32; the mask
				// stops a negative serial hash, e.g. -1, from sign-extending and setting all 64
				// bits.
				deviceIdLong = ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL);
			}
			else
			{
				WifiManager wifiMan = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				String macAddress = wifiMan.getConnectionInfo().getMacAddress();
				if (!StringUtils.isEmpty(macAddress))
				{
					// The int hash is widened to long, so a negative hash fills the upper 32 bits
					// with ones.
					deviceIdLong = macAddress.hashCode();
				}
			}
			// The Android id hash becomes the high half and deviceIdLong the low half; with
			// neither source available the low half stays 0.
			UUID deviceUuid = new UUID(androidId.hashCode(), deviceIdLong);
			deviceUuidString = deviceUuid.toString();
			// commit writes synchronously, so the id is stored before init returns.
			preferences.edit().putString("UID", deviceUuidString).commit();
		}
		deviceId = deviceUuidString;

		Log.d(appId, "Device:" + deviceId);
	}

	/**
	 * True whenever an active network entry exists, without checking that it is connected.
	 */
	public final boolean hasNetwork()
	{
		return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
	};

	public final List getAnalyticsTrackers()
	{
		// The trackers are created lazily, only while the list is empty.
		if (analyticsTrackers.size() == 0)
		{
			// This tracker is always added, using the subclass analytics key.
			analyticsTrackers.add(new CustomTrackerListener(getAnalyticsKey()));

			String trackingUrl = getTrackingUrl();
			// The second tracker is added only for a non-empty tracking URL, so the list holds one
			// or two trackers.
			if (!StringUtils.isEmpty(trackingUrl))
			{
				analyticsTrackers.add(new GoogleAnalyticsListener(trackingUrl));
			}
		}
		return analyticsTrackers;
	}
}
