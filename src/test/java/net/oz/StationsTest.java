/*
 * Tests the station picker, theme downloads and the title bar by driving the app through a Host
 * and checking its views, the session's playing station and the requests the server records. Each
 * UI test starts its own host, taps through the screens and polls with waitFor, because theme
 * downloads and playback finish asynchronously. Themes land in a cache directory that is shared
 * across the run, so a test that needs a fresh download deletes it first. One test checks station
 * parsing without starting any host.
 */
package net.oz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import java.io.File;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import sg.vallavio.app.common.DrawableCache;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.app.data.ApiResult;
import sg.vallavio.app.data.DataFactory;
import sg.vallavio.core.FileUtils;
import sg.vallavio.theme.ThemeManager;
import sg.vallavio.views.stations.StationsAdapter;

/** The station picker, the stations' themes and the title bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StationsTest {
	/**
	 * Each test sets this itself; it stays null in anEmptyStationsObjectGivesNoStations, which
	 * starts no host.
	 */
	private Host host;

	@After
	public void stop() {
		// Skipped when null, for the test that never starts a host.
		if (host != null)
			host.stop();
	}

	/**
	 * Reads the list adapter's station at that row, not the row view, so the result holds even for
	 * rows that are not laid out on screen.
	 */
	private boolean enabled(int row) {
		return ((StationsAdapter) ((ListView) host.view("stations__list")).getAdapter()).getStation(row).isEnabled();
	}

	/**
	 * The null check comes first because getTheme gives null for a theme it doesn't know (the
	 * bali2 test relies on this); a known theme counts only once unzipped.
	 */
	private boolean installed(String theme) {
		return host.activity.themeManager.getTheme(theme) != null && host.activity.themeManager.getTheme(theme).isUnzipped();
	}

	@Test
	public void pickerListsTheStationsIgnoresOneWhoseThemeIsNotReadyAndOpensAgain() throws Exception {
		// The extra argument names the Bandung theme's zip, and the test expects Bandung's row (1)
		// to stay disabled.
		host = Host.start(true, "/themes/bandung.zip");
		host.tap("btn_keep");
		host.tap("btn_stations");
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("stations__lbl_title: OZ Jakarta",
				"stations__lbl_title: OZ Bandung", "stations__lbl_title: OZ Bali")));
		// Waiting for rows 0 and 2 first means row 1 is judged after the others' themes are ready,
		// not just before its own has loaded.
		host.waitFor(() -> enabled(0) && enabled(2));
		assertFalse(enabled(1));
		// Tapping the disabled row must neither change the playing station from the default
		// oz-jakarta nor close the list.
		host.tapRow("stations__list", 1);
		assertEquals("oz-jakarta", SessionManager.getInstance().playingStation.id);
		assertTrue(host.view("stations__list").isShown());
		host.tapRow("stations__list", 2);
		// Reopening after a pick must list the stations again.
		host.tap("btn_stations");
		assertTrue(host.shows("stations__lbl_title: OZ Bali"));
	}

	@Test
	public void choosingAStationReskinsThePlayerAndPlaysIt() throws Exception {
		host = Host.start(true);
		host.tap("btn_keep");
		host.tap("btn_stations");
		host.waitFor(() -> enabled(2));
		host.tapRow("stations__list", 2);
		assertEquals("oz-bali", SessionManager.getInstance().playingStation.id);
		// The session changes at once, but the background is read only after the service reports
		// oz-bali as its current station.
		host.waitFor(() -> host.activity.serviceClient.state.getCurrentStation() != null
				&& host.activity.serviceClient.state.getCurrentStation().id.equals("oz-bali"));
		BitmapDrawable background = (BitmapDrawable) ((ImageView) host.view("main__img_bg")).getDrawable();
		// The expected pixel of the Bali theme's background image.
		assertEquals(0xFF0D47A1, background.getBitmap().getPixel(5, 5));
	}

	@Test
	public void theDefaultStationsThemeShowsOnAFirstStartWithoutAPick() throws Exception {
		// The app's cache dir is static: an earlier test of this run may have left the theme there.
		FileUtils.deleteRecursively(new File(ThemeManager.getThemeDir("jakarta")));
		// Cleared too, so a cached drawable of the deleted theme can't supply the background.
		DrawableCache.clear();
		host = Host.start(true);
		host.tap("btn_keep");
		host.waitFor(() -> installed("jakarta"));
		// Being installed is not the same as being shown; the short idle lets the main background
		// take the new theme.
		host.idle(200);
		BitmapDrawable background = (BitmapDrawable) ((ImageView) host.view("main__img_bg")).getDrawable();
		assertEquals(0xFFB71C1C, background.getBitmap().getPixel(5, 5));
	}

	@Test
	public void afterARestartTheThemesComeBackWithoutANewDownload() throws Exception {
		host = Host.start(true);
		host.waitFor(() -> installed("jakarta") && installed("bandung") && installed("bali"));
		// Cleared so that only requests made after the restart are counted; requests are recorded
		// as host plus path.
		host.server.requests.clear();
		host.restart();
		assertTrue(installed("bali"));
		assertTrue(host.server.requests.stream().noneMatch(request -> request.contains("/themes/")));
	}

	@Test
	public void anEmptyStationsObjectGivesNoStations() throws Exception {
		ApiResult stations = DataFactory.create(RadioactiveApp.instance.getDataType(), new JSONObject("{\"stations\":{}}"), new Object[] { false });
		assertEquals(0, ((List<?>) stations.load()).size());
	}

	@Test
	public void aThemeThatAReloadDropsWhileItDownloadsIsForgotten() throws Exception {
		host = Host.start(true);
		JSONObject config = SessionManager.getInstance().userJson;
		// A copy made through toString, so adding bali2 leaves the session's own config untouched
		// for the second reload.
		JSONObject withMore = new JSONObject(config.toString());
		withMore.getJSONObject("themes").put("bali2", "http://media.streaming.example/themes/bali.zip?v=2");
		host.server.requests.clear();
		host.activity.themeManager.reload(withMore, host.activity.serviceClient);
		host.activity.themeManager.reload(config, host.activity.serviceClient);
		// The recorded request drops the query, so bali2's download (bali.zip?v=2) shows as this
		// entry; the idle then lets that download finish after bali2 was dropped.
		host.waitFor(() -> host.server.requests.contains("media.streaming.example/themes/bali.zip"));
		host.idle(500);
		assertEquals(null, host.activity.themeManager.getTheme("bali2"));
	}

	@Test
	public void titleBarShowsItsTitleAndItsCloseButtonClosesTheScreen() throws Exception {
		host = Host.start(true);
		host.tap("btn_keep");
		host.tap("btn_stations");
		assertTrue(host.texts().contains("titlebar__lbl_title: SELECT YOUR STATION"));
		host.waitFor(() -> enabled(0));
		host.tapRow("stations__list", 0);
		host.waitFor(() -> host.activity.serviceClient.state.getCurrentTrack() != null);
		// Opens track info and its share options to check that the close button also shuts a popup
		// opened from within the screen.
		host.tap("player__img_albumCover");
		host.tap("info__btn_share");
		assertTrue(host.view("btn_share_email").isShown());
		host.tap("titlebar__btn_close");
		assertEquals(null, host.activity.playerScreen.currentScreen);
		assertFalse(host.activity.findViewById(R.id.main__popup).isShown());
	}
}
