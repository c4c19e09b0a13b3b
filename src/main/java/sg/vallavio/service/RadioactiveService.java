/*
 * Android Service that hosts playback and exposes it through a binder built by ServiceBinderImpl.
 * onCreate initializes the app, the data counter, the audio layer and CallbackBroadcaster. It then
 * starts a shared three-thread executor, registers call-state listeners and posts the idle
 * checker, and onDestroy undoes these. Audio engine events arrive through the AudioEventListener
 * methods and are forwarded to remote callbacks by the broadcaster, while playback changes are
 * posted as tasks to the static handler.
 */
package sg.vallavio.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.CookieSyncManager;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sg.vallavio.analytics.AnalyticsDispatcher;
import sg.vallavio.analytics.datacounter.DataCounter;
import sg.vallavio.app.common.ImageResourceKey;
import sg.vallavio.app.common.MessageKey;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.audio.AudioController;
import sg.vallavio.audio.AudioEngine;
import sg.vallavio.audio.AudioEventListener;
import sg.vallavio.audio.AudioInitializer;
import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.core.StringUtils;

public class RadioactiveService extends Service implements AudioEventListener {

	public static final Handler handler = new Handler();
	/**
	 * Replaced on every onCreate and shut down in onDestroy; tasks submitted after shutdown are
	 * rejected.
	 */
	public static ExecutorService executor;

	final AudioEngine audioEngine = new AudioEngine();
	final AudioFocusHandler audioFocusHandler = new AudioFocusHandler(this);

	IdleShutdownChecker idleChecker;
	CallbackBroadcaster broadcaster;
	AudioManager audioManager;
	/**
	 * Set once no further URL is left to try; showNotification resets it so a newly shown station
	 * starts its URL fallback afresh.
	 */
	boolean noMoreUrls = false;
	StreamDisconnectTask sleepTimerTask = null;
	long lastPosition = 0;

	private final RadioactiveServiceStub binder = new ServiceBinderImpl(this);
	/**
	 * True only between an interrupt that found audio playing and the matching resumePlayback.
	 */
	private boolean playing = false;
	private final BroadcastReceiver phoneStateReceiver = new CallStateReceiver(this);
	private PhoneCallListener phoneCallListener = null;
	protected ServiceError serviceState = null;

	protected final void interruptPlayback() {
		// This flag is the one resumePlayback checks, so it must be refreshed from the controller
		// before a pause can take effect.
		this.playing = AudioController.isPlaying();
		if (this.playing)
			handler.post(new StreamStopTask(this, false));
	}

	///
	/// AudioEventListener
	///

	@Override
	public final int getResourceString(MessageKey id) {
		return RadioactiveApp.instance.getStringResId(id);
	}

	@Override
	public final void setAudioStatus(int msg) {
		AudioController.setAudioStatus(msg, false);
	}

	@Override
	public final void broadcastMessage(int level, String msg) {
		broadcaster.broadcastError(level, msg);
	}

	@Override
	public final void onTrackInfo(Track coverInfo) {
		// A null track skips the engine update and the cover download but is still broadcast.
		if (coverInfo != null) {
			this.audioEngine.updateTrack(coverInfo);
			if (coverInfo.coverUrl != null) {
				handler.post(new DownloadLauncherTask(this, coverInfo.coverUrl, true, false));
			}
		}
		broadcaster.broadcastTrackInfo(coverInfo);
	}

	protected final void showNotification(Station station) {
		this.noMoreUrls = false;
		if (station != null) {
			Notification notify = null;
			if (station != null) {
				String text = station.name;
				if (StringUtils.isEmpty(text))
					text = RadioactiveApp.instance.getStringByKey(MessageKey.Service__NotificationNoStationName);
				// The notification opens the main activity; its channel uses appId as the id and
				// the station name, or the fallback text, as the visible name, with low
				// importance.
				PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, RadioactiveApp.instance.getMainActivityClass()), PendingIntent.FLAG_IMMUTABLE);
				((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(RadioactiveApp.appId, text, NotificationManager.IMPORTANCE_LOW));
				notify = new Notification.Builder(this, RadioactiveApp.appId).setSmallIcon(RadioactiveApp.instance.getImageResId(ImageResourceKey.service__icon_notify)).setTicker(text)
						.setWhen(System.currentTimeMillis()).setContentTitle(RadioactiveApp.instance.getStringByKey(MessageKey.Service__NotificationMessage)).setContentText(text).setContentIntent(intent).build();
				// Ongoing and no-clear, so the notification stays while the service is in the
				// foreground.
				notify.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
			}
			ForegroundCompat.startForegroundCompat(this, notify);
			broadcaster.broadcastStationSelected(station);
		}
	}

	/**
	 * The flag is cleared before posting, so a second call without a new interrupt posts nothing.
	 */
	protected final void resumePlayback() {
		if (playing) {
			playing = false;
			handler.post(new PlayStreamTask(this, false));
		}
	}

	@Override
	public final void broadcastState(int bufferPercent) {
		broadcaster.broadcastBufferPercent(bufferPercent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Foreground mode is dropped first. With noMoreUrls false, the next-URL station is fetched; if
	 * there is one, the user is told the next URL is being tried, the station advances with
	 * selectNextUrl and PlayStreamTask is posted. If it is null, the flag is set and the second
	 * branch runs in this same call, clearing the flag and broadcasting stopped.
	 */
	protected final void onConnectionFailed() {
		ForegroundCompat.stopForegroundCompat(this);
		// finally stop if everything fails
		if (!this.noMoreUrls) {
			Log.d(RadioactiveApp.appId, "Connection failed, trying next URL");
			AnalyticsDispatcher.reportPlaybackError();
			Station station = AudioController.getNextUrlStation();
			if (station != null) {
				this.notifyError(((RadioactiveApp) getApplicationContext()).getStringResId(MessageKey.Audio__errConnTryNextURL));
				station.selectNextUrl();
				handler.post(new PlayStreamTask(this, false));
			} else
				this.noMoreUrls = true;
		}
		if (this.noMoreUrls) {
			Log.d(RadioactiveApp.appId, "Stopping playback as requested");
			noMoreUrls = false;
			broadcaster.broadcastStopped();
		}
	}

	/**
	 * Sends the resource id as the level with a null message, which broadcastError turns into an
	 * empty string.
	 */
	public final void notifyError(int error) {
		this.broadcaster.broadcastError(error, null);
	}

	public final void broadcastStreamEnded() {
		broadcaster.broadcastStreamEnded();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		((RadioactiveApp) getApplicationContext()).init();
		// Date fields are read in GMT, so rollover checks do not depend on the device zone; MONTH
		// is zero-based, hence the +1 (March gives 3).
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		DataCounter.getInstance(getApplicationContext()).checkDateRollover(c.get(Calendar.DATE), c.get(Calendar.WEEK_OF_YEAR), c.get(Calendar.MONTH) + 1);
		AudioInitializer.initialize(this, handler);
		this.broadcaster = new CallbackBroadcaster();
		this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// A failed audio init is recorded in serviceState instead of stopping the service.
		if (!AudioController.initialize(handler))
			serviceState = ServiceError.initAudioFailed;
		RadioactiveService.executor = Executors.newFixedThreadPool(3);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		this.registerReceiver(this.phoneStateReceiver, filter);
		if (RadioactiveApp.hasPhoneState) {
			phoneCallListener = new PhoneCallListener(this);
			((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		// Applies to the thread running onCreate; -19 equals THREAD_PRIORITY_URGENT_AUDIO.
		android.os.Process.setThreadPriority(-19);
		idleChecker = new IdleShutdownChecker(this);
		handler.post(idleChecker);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RadioactiveService.executor.shutdownNow();
		DataCounter.getInstance().save();
		CookieSyncManager.getInstance().stopSync();
		this.unregisterReceiver(this.phoneStateReceiver);
		if (phoneCallListener != null)
			((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
		ForegroundCompat.stopForegroundCompat(this);
		handler.removeCallbacks(this.idleChecker);
		// Runs directly instead of being posted, so playback is stopped before
		// AudioController.release on the next line.
		new StreamStopTask(this, true).run();
		AudioController.release();
		Log.i(RadioactiveApp.appId, "Laylio Service Shutdown");
	}

}
