/*
 * Base for runnables that start playback on the service: it marks noMoreUrls, starts audio, shows
 * the notification and then asks the platform for music-stream audio focus. The focus listener
 * type is looked up by name and the request is made through reflection, so nothing in this class
 * refers to that type directly. Subclasses only choose which station to hand to startPlayback. A
 * failure while starting is logged, reported to clients as a connection error, and followed by the
 * service's connection-failed handling.
 */
package sg.vallavio.service;

import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import sg.vallavio.app.common.MessageKey;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.audio.AudioController;
import sg.vallavio.audio.Station;
import sg.vallavio.core.StringUtils;

abstract class AudioStartTask implements Runnable {
	final RadioactiveService service;
	/**
	 * Passed through to AudioController.play; PlayStationTask always sets it true.
	 */
	public final boolean requestFocus;
	public AudioStartTask(RadioactiveService service, boolean requestFocus) {
		this.service = service;
		this.requestFocus = requestFocus;
	}
	
	protected final void startPlayback(Station station) {
		// A null station, or one without a stream, is ignored: nothing plays and no error is
		// reported.
		if (station != null && station.getStream() != null) {
			try {				
				// Read by IdleShutdownChecker: while this is set and audio is not playing, each of
				// its passes calls onConnectionFailed.
				service.noMoreUrls = true;
				AudioController.play(station, requestFocus);
				service.showNotification(station);
				if (Build.VERSION.SDK_INT >= 8) {
					// Request audio focus through reflection
					try {
						Class<?> listenerClass = Class	.forName("android.media.AudioManager$OnAudioFocusChangeListener");
						// The proxy routes every listener call to the service's shared
						// AudioFocusHandler, which reacts to permanent focus loss.
						Object proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[] { listenerClass }, service.audioFocusHandler);
						// Same as requestAudioFocus(listener, STREAM_MUSIC, AUDIOFOCUS_GAIN); the
						// grant result it returns is not examined.
						AudioManager.class.getMethod("requestAudioFocus", new Class[] { listenerClass, int.class, int.class }).invoke(service.audioManager, new Object[] { proxy, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN });
					} catch(InvocationTargetException e) {
						// Errors from the focus request are only printed, so playback that has
						// already started keeps going.
						e.getTargetException().printStackTrace();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			} catch (Throwable e) {
				// Reached when play or showNotification throws; clients get the connection-failed
				// message and the service runs its failure handling.
				e.printStackTrace();
				Log.e(RadioactiveApp.appId, StringUtils.nullToEmpty(e.getMessage()));
				service.notifyError(RadioactiveApp.instance.getStringResId(MessageKey.Audio__errConnFailed));
				service.onConnectionFailed();
			}
		}
	}
}
