/*
 * Tests the wheel's More, contact and music sectors. Before each test the app starts with network,
 * btn_keep is tapped and btn_menu shows the wheel. openSector turns the wheel and taps OK. Some
 * tests check the screen's texts; others check the last intent the app started, which lastStarted
 * reads from Host.startedActivities.
 */
package net.oz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sg.vallavio.app.common.SessionManager;

/** The More menu, contacting the station and the music screen, from the wheel. */
@RunWith(RobolectricTestRunner.class)
public class MoreAndContactTest {
	private Host host;

	@Before
	public void start() throws Exception {
		host = Host.start(true);
		host.tap("btn_keep");
		host.tap("btn_menu");
	}

	@After
	public void stop() {
		host.stop();
	}


	/** Opens wheel sector n (1 to 7), at 45 degrees a sector. */
	private void openSector(int n) throws Exception {
		// A clockwise turn of (8 - n) times 45 degrees: sector 3 is 225 degrees, sector 4 is 180
		// and sector 7 is 45. Sector 7 matches the music grid that a 45-degree turn opens in
		// MainActivityTest.
		host.turnWheel((8 - n) * 45);
		host.tap("btn_ok");
	}

	/**
	 * Throws when the app has started no activity yet, because the index is then -1.
	 */
	private Intent lastStarted() {
		List<Intent> started = host.startedActivities();
		return started.get(started.size() - 1);
	}

	@Test
	public void moreListsItsSectionsAndOpensPagesInTheApp() throws Exception {
		// The More sector lists its sections, including the station, the schedule and old shows.
		openSector(3);
		assertTrue(host.shows("more__lbl_title: OZ Radio") && host.shows("more__lbl_title: Schedule") && host.shows("more__lbl_title: Old shows"));
		host.tapRow("more__menu_options", 2);
		// Row 2 loads its page in the app's own web view rather than starting a browser.
		assertTrue(host.shows("web page: http://www.oz.example/schedule"));
		assertEquals(View.VISIBLE, host.view("common_view_web").getVisibility());
		host.back();
		host.tapRow("more__menu_options", 4);
		// Host.loadPages reports a page that does not answer with a 2xx status as ERROR_CONNECT,
		// whose value is -6, so the app's loading label shows that code.
		assertTrue(host.shows("lbl_loading: The page could not be loaded (error -6)."));
	}

	@Test
	public void contactOpensMailSmsAndDialerWithTheStationsAddresses() throws Exception {
		// The contact sector starts an ACTION_SEND intent whose EXTRA_EMAIL array holds the
		// station's address first.
		openSector(4);
		assertEquals(Intent.ACTION_SEND, lastStarted().getAction());
		assertEquals("studio@jakarta.oz.example", lastStarted().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Each further turn of 45 degrees counterclockwise moves one sector on: first to SMS,
		// checked by its "address" extra, then to the dialer.
		host.turnWheel(-45);
		host.tap("btn_ok");
		assertEquals("+622150000001", lastStarted().getStringExtra("address"));
		host.turnWheel(-45);
		host.tap("btn_ok");
		assertEquals(Intent.ACTION_DIAL, lastStarted().getAction());
		// The plus sign of the station's number is percent-encoded in the tel URI as %2B.
		assertEquals("tel:%2B622150000001", lastStarted().getDataString());
	}

	@Test
	public void withNoAppForItTheContactDialogShowsTheAddress() throws Exception {
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// no activity resolves, so the app falls back to a dialog that shows the address.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		openSector(4);
		assertTrue(host.describe().contains("studio@jakarta.oz.example"));
	}

	@Test
	public void musicGridShowsBannersWhoseTapsOpenLinksOrDial() throws Exception {
		openSector(7);
		// The config's music section has two banner items.
		assertEquals(2, ((GridView) host.view("langit_musik__grid_content")).getAdapter().getCount());
		// Row 0's banner opens a web link and row 1's dials the station's number.
		host.tapRow("langit_musik__grid_content", 0);
		assertEquals("http://www.oz.example/music", lastStarted().getDataString());
		host.tapRow("langit_musik__grid_content", 1);
		assertEquals("tel:%2B622150000001", lastStarted().getDataString());
		host.tap("langit_musik__btn_likefb");
		assertEquals("http://facebook.example/langitmusik", lastStarted().getDataString());
		host.tap("langit_musik__btn_twitter");
		assertEquals("http://twitter.example/langitmusik", lastStarted().getDataString());
	}

	@Test
	public void musicShowsItsEmptyLabelWithoutItems() throws Exception {
		// The config has already loaded, because Host.start waits for userJson; removing the items
		// before the sector opens leaves the grid nothing to show.
		SessionManager.getInstance().userJson.getJSONObject("langit_musik").remove("items");
		openSector(7);
		assertTrue(host.view("langit_musik__lbl_empty").isShown());
	}
}
