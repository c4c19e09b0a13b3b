/*
 * Tests the playback service through a real client bound to it: failover to a second stream URL,
 * stop, the sleep timer, pausing for phone calls and the service stopping itself when idle. Before
 * each test the default station that starts once the config loads is stopped, and the Recorder's
 * flags are cleared, so each test begins from silence with a fresh track flag and stop flag. Tests
 * push a station and wait for a track-info callback as the sign that it plays. Time-based cases
 * advance the main looper with idleFor rather than waiting in real time.
 */
package sg.vallavio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import net.oz.Host;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import sg.vallavio.audio.AudioController;
import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.core.HttpClient;

/**
 * A client bound to the real service plays stations from the stubs/ stream. The service package
 * is instrumented so that its clock is the looper's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sg.vallavio.service")
public class RadioactiveServiceTest {
	private Host host;
	private ServiceController<RadioactiveService> service;
	private RadioactiveServiceClient client;
	/**
	 * One recorder per test instance, registered in bind before anything plays.
	 */
	private final Recorder events = new Recorder();

	/** What the client's listeners are told. */
	static final class Recorder implements PlaybackListener {
		volatile Track track;
		volatile boolean stopped;

		public void onEvent(String key, boolean value) {}
		public void onError(int code, String status) {}
		public void onStationChanged(Station s) {}
		public void onPlaybackUpdate(boolean paused, Station s, Track t) {}
		public void onStationUpdated(Station s) {}
		public void onBufferPercentChanged(int bufferPercent) {}
		public void onTrackInfoChanged(Track t) { track = t; }
		public void onPaused() {}
		public void onStopped() { stopped = true; }
	}

	@Before
	public void bind() throws Exception {
		host = Host.start(true);
		service = host.service;
		client = host.activity.serviceClient;
		client.registerListener(events);
		// The app plays its default station once its config is loaded; the tests start from stopped.
		waitFor(() -> events.track != null);
		client.stopPlayback();
		waitFor(() -> events.stopped);
		// Cleared after the stop so that the next track or stop the tests wait for is a new one.
		events.track = null;
		events.stopped = false;
	}

	@After
	public void unbind() {
		if (host != null)
			host.stop();
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		host.waitFor(condition);
	}

	private static Station station(String id) throws Exception {
		// Builds a station from the same config the app loads, reading its entry under stations by
		// id.
		return Station.fromJson(new JSONObject(HttpClient.fetch("http://config.streaming.example/oz/config.json", null, true)
				.getBody()).getJSONObject("stations").getJSONObject(id));
	}

	private boolean foreground() {
		// Foreground means a notification was posted and foreground was not stopped since then.
		return shadowOf(service.get()).getLastForegroundNotification() != null && !shadowOf(service.get()).isForegroundStopped();
	}

	@Test
	public void deadFirstUrlFailsOverToTheNext() throws Exception {
		// The first URL fails; playback must reach the second one without a stop, and the failure
		// is logged as an analytics event with label X and value 0.
		client.pushStation(Station.fromJson(new JSONObject("{\"id\":\"oz-x\",\"name\":\"X\",\"streams\":"
				+ "[\"http://stream.streaming.example/nosuch\",\"http://stream2.streaming.example/jakarta\"]}")));
		waitFor(() -> events.track != null);
		assertEquals("http://stream2.streaming.example/jakarta", AudioController.getStation().getStream());
		assertFalse(events.stopped);
		assertTrue(GoogleAnalyticsTracker.getInstance().hits.contains("event Station.PlaybackError station X 0"));
	}

	@Test
	public void stopEndsPlaybackAndNotification() throws Exception {
		client.pushStation(station("oz-jakarta"));
		waitFor(() -> events.track != null);
		client.stopPlayback();
		waitFor(() -> events.stopped);
		assertFalse(AudioController.isPlaying());
		assertFalse(client.state.isBuffering());
		assertFalse(foreground());
	}

	@Test
	public void sleepTimerStopsAndItsCancelKeepsPlaying() throws Exception {
		client.pushStation(station("oz-bandung"));
		waitFor(() -> events.track != null);
		client.service.setSleepTimer(60_000);
		// The cancel comes before any time passes, so two minutes of looper time later (well past
		// 60 s) playback must still run; the second timer, left alone, stops it.
		client.service.cancelSleepTimer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertTrue(AudioController.isPlaying());
		client.service.setSleepTimer(60_000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		waitFor(() -> events.stopped);
		assertFalse(AudioController.isPlaying());
	}

	@Test
	public void incomingAndOutgoingCallsPauseAndTheirEndResumes() throws Exception {
		client.pushStation(station("oz-bali"));
		waitFor(() -> events.track != null);
		for (String call : new String[] { "ring", "out" }) {
			host.call(call);
			waitFor(() -> events.stopped);
			assertFalse(AudioController.isPlaying());
			host.call("answer");
			// Reset after answer and before end, so the wait below sees the resume that end causes
			// and not an older track event.
			events.track = null;
			events.stopped = false;
			host.call("end");
			waitFor(() -> events.track != null);
			assertTrue(AudioController.isPlaying());
		}
		// Fetched before the host stops; after the stop, the phone must have no listened events.
		TelephonyManager phone = (TelephonyManager) service.get().getSystemService(Context.TELEPHONY_SERVICE);
		host.stop();
		// Set to null so unbind doesn't stop the host a second time.
		host = null;
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
	}

	@Test
	public void idleServiceWithNoClientStopsItself() throws Exception {
		client.disconnect();
		// 61 seconds of looper time, just over one minute, with no client bound.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
