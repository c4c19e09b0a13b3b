/*
 * Robolectric tests that drive the app through a Host harness. They cover the ad banner and audio
 * ads, the welcome message, analytics hits and data usage. Each test starts the app fresh and
 * checks the views, started intents, the recorded analytics calls and the service client's state.
 * Several steps poll with waitFor because playback and downloads finish asynchronously.
 */
package net.oz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import com.a.a.b;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sg.vallavio.analytics.datacounter.DataCounter;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.service.IRadioactiveService;
import sg.vallavio.views.stations.StationsAdapter;

/** Ads, the app message, analytics and data usage. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {
	private Host host;

	/**
	 * The recorded calls and hits are cleared before the app starts. Otherwise entries from an
	 * earlier test could satisfy the anyMatch checks below.
	 */
	@Before
	public void start() throws Exception {
		b.calls.clear();
		GoogleAnalyticsTracker.getInstance().hits.clear();
		host = Host.start(true);
	}

	@After
	public void stop() {
		host.stop();
	}

	private PlayerScreen player() {
		return (PlayerScreen) host.activity.playerScreen;
	}

	/**
	 * The tap waits until the row reports enabled. Tapping earlier would pick a station that
	 * cannot play yet.
	 */
	private void chooseStation(int row) throws Exception {
		host.tap("btn_stations");
		host.waitFor(() -> ((StationsAdapter) ((android.widget.ListView) host.view("stations__list")).getAdapter()).getStation(row).isEnabled());
		host.tapRow("stations__list", row);
	}

	@Test
	public void bannerRotatesTheStationsImageAdsAndOpensATappedOne() throws Exception {
		// Waiting first for "cafe" and then for "fest" shows that the banner moves through more
		// than one ad on its own.
		host.waitFor(() -> player().adsRotator.mAd != null && player().adsRotator.mAd.id.equals("cafe"));
		host.waitFor(() -> player().adsRotator.mAd.id.equals("fest"));
		host.tap("btn_keep");
		host.tap("player__ad_gallery");
		List<android.content.Intent> started = host.startedActivities();
		// The ad's link opens as the most recently started activity, so only the last intent is
		// checked.
		assertTrue(started.get(started.size() - 1).getDataString().startsWith("http://www.oz.example/"));
		chooseStation(2);
		// Station 2 has no ads, so the rotator ends with no current ad and the gallery hides.
		host.waitFor(() -> player().adsRotator.mAd == null);
		assertFalse(player().adGallery.isShown());
	}

	@Test
	public void anAudioAdPlaysBeforeTheStation() throws Exception {
		chooseStation(1);
		// Right after the choice, the audio ad is still pending and the old station is still
		// current. The station switches only after every pending download finishes.
		assertTrue(host.activity.pendingKeys.contains("http://media.streaming.example/audio/ad.mp3"));
		assertFalse(host.activity.serviceClient.state.getCurrentStation().id.equals("oz-bandung"));
		host.waitFor(() -> host.activity.pendingKeys.isEmpty());
		host.waitFor(() -> host.activity.serviceClient.state.getCurrentStation().id.equals("oz-bandung"));
	}

	@Test
	public void messageBannerShowsAndItsDismissButtonAppears() throws Exception {
		assertTrue(host.texts().contains("lbl_title: Welcome"));
		// The close button starts invisible. After three seconds of idling it can be tapped.
		assertEquals(View.INVISIBLE, host.activity.findViewById(R.id.btn_close).getVisibility());
		host.idle(3000);
		host.tap("btn_close");
		assertFalse(host.activity.findViewById(R.id.main__view_message).isShown());
		// Dismissing stores the message id both in the session and in the default preferences.
		assertEquals("welcome-1", SessionManager.getInstance().getMessageId());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(host.activity).contains("app.message.id"));
	}

	@Test
	public void playbackAndScreenViewsReachTheAnalytics() throws Exception {
		// The station that plays at start-up sends a PlaybackStart event before any tap.
		host.waitFor(() -> b.calls.stream().anyMatch(call -> call.startsWith("Station.PlaybackStart")));
		chooseStation(0);
		assertTrue(b.calls.stream().anyMatch(call -> call.startsWith("OpenView")));
		// Tapping play while a station is playing stops it, which sends the PlaybackStop event.
		host.tap("player__btn_play");
		host.waitFor(() -> b.calls.stream().anyMatch(call -> call.startsWith("Station.PlaybackStop")));
		assertTrue(GoogleAnalyticsTracker.getInstance().hits.stream().anyMatch(hit -> hit.startsWith("event Station.PlaybackStart")));
		assertEquals(2, RadioactiveApp.instance.getAnalyticsTrackers().size());
	}

	@Test
	public void dataUsageIsReadThroughTheService() throws Exception {
		host.waitFor(() -> host.activity.serviceClient.state.getCurrentTrack() != null);
		// Binding directly gets the service's own binder, so getDataUsage runs without the remote
		// proxy.
		IRadioactiveService service = (IRadioactiveService) host.service.get().onBind(null);
		assertTrue(service.getDataUsage(RadioactiveApp.packageName).getForDay() > 8192);
		// The first day of a new month, then a later check on the same day.
		DataCounter counter = new DataCounter();
		counter.checkDateRollover(1, 5, 2);
		counter.addUsage(RadioactiveApp.packageName, 100);
		// A second check with the same arguments keeps the 100 bytes, so both the day and week
		// totals stay at 100.
		counter.checkDateRollover(1, 5, 2);
		assertEquals(100, counter.getUsage(RadioactiveApp.packageName).getForDay());
		assertEquals(100, counter.getUsage(RadioactiveApp.packageName).getForWeek());
	}
}
