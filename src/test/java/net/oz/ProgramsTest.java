/*
 * Tests the station's program screens, all reached from the wheel. Before each test the app starts
 * with network. openProgramGallery hides the wheel with btn_keep, shows it again with btn_menu and
 * turns it to sector 2. Tests then open programs by gallery row and check titles, the flip to
 * extra info, the photo list, chart rows and their vote icons, and the on-air banner that the
 * player shows.
 */
package net.oz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sg.vallavio.app.common.SessionManager;

/** Programs of the station: gallery, program pages, and the on-air banner. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {
	private Host host;

	@Before
	public void start() throws Exception {
		host = Host.start(true);
	}

	@After
	public void stop() {
		host.stop();
	}


	/** Wheel sector 2, a quarter turn back. */
	private void openProgramGallery() throws Exception {
		host.tap("btn_keep");
		host.tap("btn_menu");
		// A turn of 90 degrees counterclockwise equals 270 degrees clockwise, which is (8 - 2) *
		// 45, so it lands on sector 2.
		host.turnWheel(-90);
		host.tap("btn_ok");
	}

	@Test
	public void galleryListsTheProgramsOrSaysThereAreNone() throws Exception {
		openProgramGallery();
		// The default jakarta station has programs, listed by their ids.
		assertTrue(host.shows("grid__lbl: jakarta-live") && host.shows("grid__lbl: jakarta-chart"));
		host.back();
		host.tap("btn_stations");
		// The station list is tapped only once it is enabled, after the app has filled it.
		host.waitFor(() -> host.view("stations__list").isEnabled());
		// Row 2 is the bali station, which has no programs, so its gallery shows the empty label.
		host.tapRow("stations__list", 2);
		host.waitFor(() -> SessionManager.getInstance().playingStation.id.equals("oz-bali"));
		// openProgramGallery taps btn_keep and btn_menu again, which brings the wheel back after
		// the station change.
		openProgramGallery();
		assertTrue(host.shows("program_gallery__lbl_empty: No programs yet."));
	}

	@Test
	public void programOpensAndFlipsToItsExtraInfo() throws Exception {
		openProgramGallery();
		// Row 1 is the morning program; its page shows the title, the schedule as subtitle and the
		// description.
		host.tapRow("grid__content", 1);
		assertTrue(host.shows("program__lbl_title: jakarta-morning"));
		assertTrue(host.shows("program__lbl_subtitle: Weekdays 06:00-10:00"));
		assertTrue(host.shows("program__txt_description: Wake up with the OZ Jakarta morning crew."));
		// Tapping the description flips the frame to child 1, the extra info.
		host.tap("program__txt_description");
		assertEquals(1, ((ViewFlipper) host.view("program__flipper_showframe")).getDisplayedChild());
		assertTrue(host.shows("program__txt_extra_info: Call in and request a song."));
	}

	@Test
	public void galleryProgramListsPhotosThatOpenFullSize() throws Exception {
		openProgramGallery();
		// Row 2 is a program with a photo gallery of one item.
		host.tapRow("grid__content", 2);
		assertEquals(1, ((ListView) host.view("program__gallery_list")).getAdapter().getCount());
		host.tapRow("program__gallery_list", 0);
		assertTrue(host.shows("lbl_gallery_title: In the studio"));
		// The full-size image arrives asynchronously, so the test waits for its drawable instead
		// of asserting at once.
		host.waitFor(() -> ((ImageView) host.view("img_gallery")).getDrawable() != null);
	}

	@Test
	public void chartListsRankedEntriesWithTheirVotes() throws Exception {
		openProgramGallery();
		// Row 3 is the chart, whose rows show a rank and a title.
		host.tapRow("grid__content", 3);
		assertTrue(host.shows("rank: #1") && host.shows("title: Sine in A") && host.shows("rank: #3"));
		ListView chart = (ListView) host.view("chart_list");
		Drawable up = ((ImageView) chart.getChildAt(0).findViewById(R.id.img_vote_ico)).getDrawable();
		Drawable down = ((ImageView) chart.getChildAt(1).findViewById(R.id.img_vote_ico)).getDrawable();
		assertNotNull(up);
		assertNotNull(down);
		// The first two rows must show different icons, and a drawable with a positive intrinsic
		// width is a real image; row 2 must show no icon.
		assertTrue(up.getIntrinsicWidth() > 0 && up != down);
		assertNull(((ImageView) chart.getChildAt(2).findViewById(R.id.img_vote_ico)).getDrawable());
	}

	@Test
	public void onAirBannerShowsTheLiveProgramAndOpensIt() throws Exception {
		host.tap("btn_keep");
		// The on-air program is set only after the schedule has been checked, so the test waits
		// for it.
		host.waitFor(() -> SessionManager.getInstance().onAirProgram != null);
		String onAir = SessionManager.getInstance().onAirProgram.id;
		// The program must be on air at the current time in UTC.
		assertTrue(SessionManager.getInstance().onAirProgram.isOnAir(java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"))));
		// Tapping the player's banner opens the page of that same program.
		host.tap("player__img_banner");
		assertTrue(host.shows("program__lbl_title: " + onAir));
	}
}
