package sg.vallavio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import net.oz.Host;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import sg.vallavio.analytics.datacounter.DataCounter;
import sg.vallavio.audio.AudioController;
import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.core.HttpClient;
import sg.vallavio.core.ObjectSerializer;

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
		public void onVolumeChanged(int volume) {}
		public void onTrackInfoChanged(Track t) { track = t; }
		public void onPaused() {}
		public void onStopped() { stopped = true; }
	}

	@Before
	public void bind() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		host = Host.start(true);
		service = host.service;
		client = host.activity.serviceClient;
		client.registerListener(events);
		// The app plays its default station once its config is loaded; the tests start from stopped.
		waitFor(() -> events.track != null);
		client.stopPlayback();
		waitFor(() -> events.stopped);
		events.track = null;
		events.stopped = false;
	}

	@After
	public void unbind() {
		host.stop();
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		host.waitFor(condition);
	}

	private static Station station(String id) throws Exception {
		return Station.fromJson(new JSONObject(HttpClient.fetch("http://config.streaming.example/oz/config.json", null, true)
				.getBody()).getJSONObject("stations").getJSONObject(id));
	}

	private boolean foreground() {
		return shadowOf(service.get()).getLastForegroundNotification() != null && !shadowOf(service.get()).isForegroundStopped();
	}

	@Test
	public void playsStationWithTrackFromIcyMetadata() throws Exception {
		client.pushStation(station("oz-bali"));
		waitFor(() -> events.track != null);
		assertEquals("The Tone Generators", events.track.artist);
		assertEquals("Sine in A", events.track.title);
		assertEquals("t1", events.track.id);
		assertEquals("http://media.streaming.example/images/cover_t1.png", events.track.coverUrl);
		assertTrue(client.state.isBuffering());
		assertEquals("oz-bali", client.state.getCurrentProgram().id);
		assertTrue(foreground());
	}

	@Test
	public void deadFirstUrlFailsOverToTheNext() throws Exception {
		client.pushStation(Station.fromJson(new JSONObject("{\"id\":\"oz-x\",\"name\":\"X\",\"streams\":"
				+ "[\"http://stream.streaming.example/nosuch\",\"http://stream2.streaming.example/jakarta\"]}")));
		waitFor(() -> events.track != null);
		assertEquals("http://stream2.streaming.example/jakarta", AudioController.getStation().getStream());
		assertFalse(events.stopped);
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
		client.service.cancelSleepTimer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertTrue(AudioController.isPlaying());
		client.service.setSleepTimer(60_000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		waitFor(() -> events.stopped);
		assertFalse(AudioController.isPlaying());
	}

	@Test
	public void phoneCallPausesAndItsEndResumes() throws Exception {
		client.pushStation(station("oz-bali"));
		waitFor(() -> events.track != null);
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		waitFor(() -> events.stopped);
		assertFalse(AudioController.isPlaying());
		events.track = null;
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		waitFor(() -> events.track != null);
		assertTrue(AudioController.isPlaying());
	}

	@Test
	public void proxiesMarshalAsTheStubsRead() throws Exception {
		ServiceProxy service = new ServiceProxy(client.service.asBinder());
		service.putString("key", "value");
		assertEquals("value", service.query("key"));
		DataCounter.getInstance().addUsage("stream", 42);
		assertEquals(42, service.getDataUsage("stream").getForDay());
		assertNull(service.getDataUsage("none"));
		Track track = new Track();
		track.title = "Over the wire";
		new CallbackProxy(client.asBinder()).onStateSync(true, ObjectSerializer.serialize(station("oz-bali")),
				ObjectSerializer.serialize(track));
		assertEquals("Over the wire", client.state.getCurrentStation().title);
		assertEquals("oz-bali", client.state.getCurrentProgram().id);
	}

	@Test
	public void idleServiceWithNoClientStopsItself() throws Exception {
		client.disconnect();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
