/*
 * Checks the app's start and main screen, with each test starting its own Host, with or without
 * network. With network, Host.start waits until the config has loaded and a station is chosen, so
 * tests can read SessionManager at once; without network it only idles briefly. The tests cover
 * the station list and default station, playback and stream metadata, the navigation wheel, the
 * checks on the share sector, the exit dialog and the no-network dialog.
 */
package net.oz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import sg.vallavio.app.common.SessionManager;

/** The app's start and its main screen, as the host runs them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Stays null until a test starts a host.
	 */
	private Host host;

	@After
	public void stop() {
		// Host.start can throw before the field is set, so stop skips a host that was never made.
		if (host != null)
			host.stop();
	}


	@Test
	public void opensWithTheStationsAndPlaysTheDefaultStation() throws Exception {
		host = Host.start(true);
		// The stub server's config lists three stations, and the jakarta one is the default.
		assertEquals(3, SessionManager.getInstance().stations.size());
		assertEquals("oz-jakarta", SessionManager.getInstance().playingStation.id);
		// Host.shows matches whole texts, so the status label must read "Playing " exactly, with
		// its trailing space.
		host.waitFor(() -> host.shows("lbl_audioStatus: Playing "));
	}

	@Test
	public void playShowsTheStreamTitleAndStopStops() throws Exception {
		host = Host.start(true);
		host.waitFor(() -> host.shows("lbl_metaTrackTitle: Sine in A"));
		assertTrue(host.shows("lbl_metaArtistName: The Tone Generators"));
		host.tap("btn_keep");
		// The play button toggles playback: the first tap stops it and the second starts it again.
		host.tap("player__btn_play");
		host.waitFor(() -> host.shows("lbl_audioStatus: Stopped"));
		host.tap("player__btn_play");
		host.waitFor(() -> host.shows("lbl_audioStatus: Playing "));
	}

	@Test
	public void wheelShowsTurnsAndOpensItsSector() throws Exception {
		host = Host.start(true);
		assertTrue(host.view("nav__img_wheel").isShown());
		host.tap("btn_keep");
		// Read through the player screen's root view, because Host.view throws for a view that is
		// not shown.
		assertFalse(host.activity.playerScreen.rootView.findViewById(R.id.nav__img_wheel).isShown());
		host.tap("btn_menu");
		// Turning the wheel 45 degrees clockwise lands on the music sector, whose grid the next
		// assertion finds.
		host.turnWheel(45);
		host.tap("btn_ok");
		assertTrue(host.view("langit_musik__grid_content").isShown());
		host.back();
		assertTrue(host.view("player__btn_play").isShown());
	}

	@Test
	public void shareSectorNeedsASongAndAStation() throws Exception {
		host = Host.start(true);
		host.tap("btn_keep");
		host.waitFor(() -> host.shows("lbl_audioStatus: Playing "));
		host.tap("player__btn_play");
		host.waitFor(() -> host.shows("lbl_audioStatus: Stopped"));
		// Playback is stopped and the current track cleared, so the share sector finds no song.
		host.activity.playerScreen.playerController.setCurrentTrack(null);
		host.tap("btn_menu");
		// Turning 45 degrees counterclockwise lands on the share sector.
		host.turnWheel(-45);
		host.tap("btn_ok");
		assertEquals("No song is currently playing.", ShadowToast.getTextOfLatestToast());
		// Sets a station id that is not in the list, so the second check, which needs a station,
		// fails.
		SessionManager.getInstance().setStation("oz-nowhere");
		// The wheel has not moved, so this tap opens the share sector again.
		host.tap("btn_ok");
		assertEquals("Please choose a station.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backWithNothingOpenAsksToExitAndOkCloses() throws Exception {
		host = Host.start(true);
		host.tap("btn_keep");
		host.back();
		// With nothing open, back shows the exit dialog but does not finish the activity until it
		// is answered.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(host.activity.isFinishing());
		host.answer("ok");
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void withoutNetworkTheMissingNetworkDialogShows() throws Exception {
		// Host.start(false) clears the active network info before the app starts.
		host = Host.start(false);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(host.describe().contains("Missing Network Connection"));
	}
}
