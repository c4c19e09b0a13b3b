package sg.vallavio.app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.ads.Ad;
import sg.vallavio.ads.AdsManager;
import sg.vallavio.analytics.AnalyticsDispatcher;
import sg.vallavio.app.data.DataFactory;
import sg.vallavio.app.data.DataType;
import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.core.FetchResult;
import sg.vallavio.core.HttpClient;
import sg.vallavio.core.IntentLauncher;
import sg.vallavio.core.ResultCallback;
import sg.vallavio.core.StringUtils;
import sg.vallavio.service.RadioactiveServiceClient;
import sg.vallavio.service.ServiceError;
import sg.vallavio.theme.ThemeChangeListener;
import sg.vallavio.theme.ThemeManager;
import sg.vallavio.twitter.TwitterListener;
import sg.vallavio.twitter.TwitterPoster;
import sg.vallavio.views.factory.ViewFactory;
import sg.vallavio.views.factory.ViewParams;
import sg.vallavio.views.factory.ViewType;
import sg.vallavio.views.player.LoadingView;
import sg.vallavio.views.player.PlayerScreen;

/**
 * Base of the app's activity: it holds the session, the service client, the theme, the ads and
 * the main screen, loads the station config and offers the screens what they share.
 */
public abstract class RadioactiveActivity extends Activity implements ItemListener, TwitterListener, ThemeChangeListener {
	/** Set in onCreate; tells whether another app plays music. */
	public static AudioManager audioManager;

	public Handler handler;
	public RadioactiveServiceClient serviceClient;
	public ThemeManager themeManager;
	public PlayerScreen playerScreen;
	public final AdsManager adsManager = new AdsManager();
	/** The pending run of each ad rotator, by its uid. */
	public final Map adRunnables = new HashMap();
	/** Media of ads and podcasts being played. */
	public final Set pendingKeys = new HashSet();
	/** Screens re-skinned when the theme changes. */
	public final List skinObservers = new ArrayList();
	public String votedTrackId = "";
	public String favouriteTrackId = "";
	public AsyncFacebookRunner facebookRunner;
	/** The last message shared, and the one being shared. */
	public String sharing, pendingSharing;
	public boolean networkConnected = true;
	public boolean screenOn = true;
	public Runnable scheduleCheck;

	private Facebook facebook;
	private TwitterPoster twitterPoster;
	private LoadingView loading;
	private ScreenStateReceiver screenStateReceiver;
	private OrientationListener orientationListener;
	private PopupBanner messageBanner;
	private String messageId;
	private MediaPlayer localPlayer;
	private Runnable localPlayerDone;

	/** The session of this app. */
	protected abstract SessionManager createSession();

	/** The main screen, built on the inflated main layout. */
	protected abstract PlayerScreen createPlayerScreen(View mainView);

	protected abstract String getTwitterConsumerKey();

	protected abstract String getTwitterConsumerSecret();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new RestartOnCrashHandler(this));
		handler = new Handler();
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		createSession();
		serviceClient = new RadioactiveServiceClient(this, handler);
		themeManager = ThemeManager.create(serviceClient);
		themeManager.addListener(this);
		facebook = new Facebook(RadioactiveApp.instance.getAppKey());
		facebookRunner = new AsyncFacebookRunner(facebook);
		twitterPoster = new TwitterPoster(getTwitterConsumerSecret(), getTwitterConsumerKey(), RadioactiveApp.instance.getUrlScheme(), this, this, handler);

		setContentView(RadioactiveApp.instance.getLayoutId("app"));
		ViewGroup content = (ViewGroup) findViewById(RadioactiveApp.instance.getViewId("main__view_main"));
		LayoutInflater inflater = LayoutInflater.from(this);
		playerScreen = createPlayerScreen(inflater.inflate(RadioactiveApp.instance.getLayoutId("main"), content));
		FrameLayout loadingContainer = new FrameLayout(this);
		content.addView(loadingContainer);
		loading = (LoadingView) ViewFactory.create(ViewType.LOADING, new ViewParams(this,
				inflater.inflate(RadioactiveApp.instance.getLayoutId("common_loading"), loadingContainer), this));

		networkConnected = RadioactiveApp.instance.hasNetwork();
		if (!networkConnected)
			handler.post(new MissingNetworkDialog(this));
		screenStateReceiver = new ScreenStateReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenStateReceiver, filter);
		orientationListener = new OrientationListener(this, this);
		scheduleCheck = new ScheduleCheckRunnable(this);
		handler.post(new LoadDefaultStationRunnable(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		orientationListener.enable();
	}

	@Override
	protected void onPause() {
		orientationListener.disable();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(scheduleCheck);
		unregisterReceiver(screenStateReceiver);
		serviceClient.disconnect();
		super.onDestroy();
	}

	/**
	 * Fetches the station config and hands it to the theme, the ads and the screens. A failure of
	 * the server URL tries the API URL; a failure of that one is shown.
	 */
	public void loadUrl(final String url, boolean forceReload) {
		HttpClient.request(RadioactiveApp.instance.replaceTokens(url), new ResultCallback() {
			@Override
			public void onResult(FetchResult result) {
				try {
					if (result.isSuccess()) {
						applyConfig(new JSONObject(result.getBody()));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (url.equals(RadioactiveApp.instance.getServerUrl()) && !url.equals(RadioactiveApp.instance.getApiUrl())) {
					handler.post(new LoadAlternateStationRunnable(RadioactiveActivity.this));
				} else {
					loading.showMessage(themeManager.getText("Stations__errDownloadConfig"));
				}
			}
		}, handler);
	}

	/** Applies the config once the service is bound, so that a station chosen now can play. */
	private void applyConfig(final JSONObject json) {
		if (!serviceClient.isBound()) {
			handler.postDelayed(new Runnable() {
				public void run() {
					applyConfig(json);
				}
			}, 100);
			return;
		}
		SessionManager.getInstance().userJson = json;
		themeManager.reload(json, serviceClient);
		adsManager.load((JSONObject) DataFactory.create(DataType.ADSMANAGER_GLOBAL, json, null).load());
		playerScreen.applyJson(json, false);
		showMessage(json.optJSONObject("message"));
		loading.release();
		handler.post(scheduleCheck);
	}

	@Override
	public void onThemeChanged() {
		for (Object observer : skinObservers) {
			((BaseViewController) observer).applySkin();
		}
	}

	/**
	 * Back closes what the screens have open; with nothing open it asks whether to exit.
	 */
	@Override
	public void onBackPressed() {
		if (playerScreen.onBackPressed())
			return;
		BaseViewController top = playerScreen.screenStack.peek();
		if (top != null) {
			if (!top.onBackPressed())
				playerScreen.updateStack();
			return;
		}
		new AlertDialog.Builder(this).setMessage(themeManager.getText("App__backExitConfirmation"))
				.setPositiveButton(themeManager.getText("Common__btn_ok"), new ExitDialogListener(this))
				.setNegativeButton(themeManager.getText("Common__btn_cancel"), null).create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(RadioactiveApp.instance.getMenuId("menu_main"), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != RadioactiveApp.instance.getViewId("quit"))
			return super.onOptionsItemSelected(item);
		exitApp();
		return true;
	}

	/** The browser comes back here after the Twitter sign-in. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getData() != null && intent.getDataString().startsWith(RadioactiveApp.instance.getUrlScheme()))
			twitterPoster.authorize(intent.getData().getQueryParameter("oauth_verifier"));
	}

	/** Shows the config's app message until the user dismisses it; a dismissed one stays away. */
	private void showMessage(JSONObject message) {
		if (message == null || message.optString("id").equals(SessionManager.getInstance().getMessageId()))
			return;
		messageId = message.optString("id");
		View view = findViewById(RadioactiveApp.instance.getViewId("main__view_message"));
		view.setVisibility(View.VISIBLE);
		view.bringToFront();
		messageBanner = new PopupBanner(this, view, RadioactiveApp.instance.getViewId("lbl_title"), RadioactiveApp.instance.getViewId("lbl_message"),
				RadioactiveApp.instance.getViewId("btn_close"), RadioactiveApp.instance.getViewId("img"), themeManager.getDrawable("common__icon"), this,
				message.optString("title"), message.optString("text"));
	}

	@Override
	public void onChildClosed(BaseViewController controller) {
		if (controller == messageBanner) {
			messageBanner.setVisibility(View.GONE);
			SessionManager.getInstance().setMessageId(messageId);
		}
	}

	@Override
	public void onItemAction(BaseViewController controller, View itemView) {
	}

	public void stopPlayback() {
		serviceClient.stopPlayback();
	}

	public void resumePlayback() {
		serviceClient.resumePlayback();
	}

	/** Starts the session's station again. */
	public void playCurrentStation() {
		serviceClient.pushStation(SessionManager.getInstance().getCurrentStation());
	}

	/**
	 * Plays a media URL here, in place of the live stream, and runs onDone when it ends or fails.
	 */
	public MediaPlayer startStream(String url, String imageUrl, Runnable onDone) {
		stopStream();
		MediaPlayer player = new MediaPlayer();
		localPlayer = player;
		localPlayerDone = onDone;
		player.setOnPreparedListener(new PlayerPreparedListener(this, player));
		player.setOnCompletionListener(new PlaybackCompletionListener(this, onDone));
		player.setOnErrorListener(new PlaybackErrorListener(this, onDone));
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(onDone);
		}
		return player;
	}

	/** Stops the media startStream plays, and runs its onDone. */
	public void stopStream() {
		MediaPlayer player = localPlayer;
		Runnable onDone = localPlayerDone;
		localPlayer = null;
		localPlayerDone = null;
		if (player != null) {
			player.release();
			if (onDone != null)
				onDone.run();
		}
	}

	/** Plays an audio ad, then runs onDone. */
	public void playAd(String category, Ad ad, Runnable onDone) {
		pendingKeys.add(ad.mediaUrl);
		startStream(ad.mediaUrl, null, new PendingRemoveRunnable(this, ad.mediaUrl, onDone));
	}

	/**
	 * Shows an image ad in the view once its image is downloaded, and runs the rotator after the
	 * ad's duration. Null when the ad is not shown yet.
	 */
	public Object showAd(String uid, ImageView view, Ad ad, Runnable rotator) {
		Drawable image = ImageLoader.getDrawable(ImageLoader.getCachePath(ad.mediaUrl));
		if (image == null || view == null) {
			serviceClient.requestFile(ad.mediaUrl, true);
			return null;
		}
		view.setImageDrawable(image);
		view.setVisibility(View.VISIBLE);
		adRunnables.put(uid, rotator);
		handler.postDelayed(rotator, ad.duration * 1000L);
		return ad;
	}

	/** Opens where the ad leads: a number or address in its app, any other link in the browser. */
	public void openAd(Ad ad) {
		if (ad != null && !StringUtils.isEmpty(ad.clickUrl) && !IntentLauncher.openLink(ad.clickUrl, this))
			IntentLauncher.openUrl(ad.clickUrl, this);
	}

	/** Sends a vote on the track; VoteTask reports the result to callback. */
	public void vote(Station station, Track track, int value, int upViewId, int downViewId, StatusCallback callback) {
		ProgressDialog dialog = ProgressDialog.show(this, "", themeManager.getText("Common__msg_sending"), true);
		new VoteTask(this, dialog, upViewId, downViewId, value, station, track, callback).execute(
				new String[] { RadioactiveApp.buildVoteUrl(station.id, track.id, value) });
	}

	/** Adds the track to the favourites and disables the button that asked for it. */
	public void addToFavourites(Station station, Track track, int buttonViewId, StatusCallback callback) {
		SessionManager.getInstance().addFavorite(station.id, track, themeManager.getText("Player__SongAdded"));
		favouriteTrackId = track.id;
		findViewById(buttonViewId).setEnabled(false);
		callback.onStatus(2, track.id);
	}

	/** Shares a message on Facebook, signing in first when needed, or tweets it. */
	public void postStatus(SocialNetwork network, String text, Station station, Track track) {
		if (network == SocialNetwork.TWITTER) {
			twitterPoster.tweet(text);
		} else if (facebook.isSessionValid() && SessionManager.getInstance().getFacebookUser() != null) {
			share(text, station, track);
		} else {
			facebook.authorize(this, new String[] { "publish_stream" }, new FacebookLoginListener(this, text, station, track));
		}
	}

	/** Posts the message with a link to the station on the signed-in user's Facebook wall. */
	public void share(String title, Station station, Track track) {
		final ShareDialogListener post = new ShareDialogListener(this, station, track);
		pendingSharing = title;
		Bundle params = new Bundle();
		params.putString("message", fillTemplate(title, station, track));
		params.putString("name", themeManager.getText("Share__FB_Title"));
		params.putString("caption", themeManager.getText("Share__FB_Caption"));
		params.putString("description", themeManager.getText("Share__FB_Description"));
		params.putString("link", themeManager.getText("Share__FB_Homepage_url"));
		facebookRunner.request("me/feed", params, "POST", new AsyncFacebookRunner.RequestListener() {
			public void onComplete(String response, Object state) {
				handler.post(new StatusUpdateTask(post));
			}

			public void onIOException(IOException e, Object state) {
				handler.post(new AuthErrorTask(post));
			}

			public void onFileNotFoundException(FileNotFoundException e, Object state) {
				handler.post(new AuthErrorTask(post));
			}

			public void onMalformedURLException(MalformedURLException e, Object state) {
				handler.post(new AuthErrorTask(post));
			}

			public void onFacebookError(FacebookError e, Object state) {
				handler.post(new AuthErrorTask(post));
			}
		}, null);
	}

	/**
	 * Fills a share template: STATION is the station's name, ARTIST and TITLE the track's. A
	 * missing station or track fills in "".
	 */
	public static String fillTemplate(String template, Station station, Track track) {
		return template.replace("STATION", station == null ? "" : StringUtils.nullToEmpty(station.name))
				.replace("ARTIST", track == null ? "" : StringUtils.nullToEmpty(track.artist))
				.replace("TITLE", track == null ? "" : StringUtils.nullToEmpty(track.title));
	}

	@Override
	public void onStatusUpdated() {
		Toast.makeText(this, themeManager.getText("Share__msg_StatusUpdated"), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAuthFailure() {
		Toast.makeText(this, themeManager.getText("Share__msg_AuthError"), Toast.LENGTH_SHORT).show();
	}

	/** Large screens follow the device's turns; phones stay upright. */
	public void setOrientation(int degrees) {
		if (degrees != OrientationEventListener.ORIENTATION_UNKNOWN)
			setRequestedOrientation(RadioactiveApp.isLargeScreen || RadioactiveApp.isXLargeScreen || RadioactiveApp.isSamsungTablet
					? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** Stops the stream, reports the time spent and closes the app. */
	public void exitApp() {
		stopPlayback();
		AnalyticsDispatcher.reportAppTimeSpent();
		finish();
	}

	/** The service could not start its audio: the app cannot play and closes. */
	public void onServiceError(ServiceError error) {
		new AlertDialog.Builder(this).setTitle(themeManager.getText("Audio__errCriticalDlgTitle"))
				.setMessage(themeManager.getText("Service__errInitService")).setCancelable(false)
				.setPositiveButton(themeManager.getText("Common__btn_ok"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						exitApp();
					}
				}).create().show();
	}
}
