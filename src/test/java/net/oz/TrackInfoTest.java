/*
 * Tests the track info screen, opened from the player's album cover, for the playing song's
 * details, up and down votes, favourites and the three ways of sharing. Before each test a host
 * starts with a network, waits for a current track, keeps it in a field and taps the cover, so
 * every test compares against that track. Server effects are read from the host's server records,
 * such as votes keyed station/song, favourites keyed by device, posts and tweets, and messages are
 * read from the latest toast.
 */
package net.oz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.audio.Track;

/** Track info, votes, favourites and sharing, from the player. */
@RunWith(RobolectricTestRunner.class)
public class TrackInfoTest {
	private Host host;
	/**
	 * The track playing when info opened; later steps compare against it even after playback moves
	 * on.
	 */
	private Track track;

	@Before
	public void openTrackInfo() throws Exception {
		host = Host.start(true);
		// Waited for because the tests need a track before info is opened.
		host.waitFor(() -> host.activity.serviceClient.state.getCurrentTrack() != null);
		track = host.activity.serviceClient.state.getCurrentTrack();
		host.tap("player__img_albumCover");
	}

	@After
	public void stop() {
		host.stop();
	}


	@Test
	public void showsThePlayingSong() {
		assertTrue(host.shows("info__lbl_metaTrackTitle: " + track.title));
		assertTrue(host.shows("info__lbl_metaArtistName: " + track.artist));
		// An empty lyrics string shows the placeholder text rather than an empty field.
		assertTrue(host.shows("info__txt_metaLyrics: " + (track.lyrics.isEmpty() ? "No lyrics for this song." : track.lyrics)));
	}

	@Test
	public void votesUpThenDownAndTheButtonsRefuseASecondVote() throws Exception {
		host.tap("info__btn_vote_up");
		host.waitFor(() -> Integer.valueOf(1).equals(host.server.votes.get("oz-jakarta/" + track.id)));
		host.waitFor(() -> "Thank you for your vote!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(host.view("info__btn_vote_up").isEnabled());
		assertFalse(host.view("info__btn_vote_down").isEnabled());
		// Both buttons are disabled, so this second vote must leave the recorded sum at 1.
		host.tap("info__btn_vote_down");
		assertEquals(Integer.valueOf(1), host.server.votes.get("oz-jakarta/" + track.id));
		host.back();
		// Going back to the player and waiting for the next song gives a track that has not been
		// voted on, so the player's own down button can be tested.
		host.waitFor(() -> !track.id.equals(host.activity.serviceClient.state.getCurrentTrack().id));
		Track next = host.activity.serviceClient.state.getCurrentTrack();
		host.tap("img_voteDown");
		host.waitFor(() -> Integer.valueOf(-1).equals(host.server.votes.get("oz-jakarta/" + next.id)));
		host.waitFor(() -> !host.view("img_voteUp").isEnabled());
	}

	@Test
	public void favouriteIsRecordedAndKept() throws Exception {
		host.tap("info__btn_addToFavs");
		host.waitFor(() -> host.server.favourites.get(RadioactiveApp.deviceId) != null);
		// Favourites are kept per device id, with the first entry being this track.
		assertEquals(track.id, host.server.favourites.get(RadioactiveApp.deviceId).get(0));
		// The favourite is also saved locally, both in preferences and in the session's map.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(host.activity).contains("songs.favorites"));
		assertTrue(SessionManager.getInstance().favorites.containsKey(track.id));
		assertFalse(host.view("info__btn_addToFavs").isEnabled());
	}

	@Test
	public void shareByEmailFillsSubjectAndBody() throws Exception {
		host.tap("info__btn_share");
		host.tap("btn_share_email");
		List<Intent> started = host.startedActivities();
		// The email intent is the last activity started.
		Intent mail = started.get(started.size() - 1);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Listening to " + track.title + " on OZ Jakarta", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I am listening to " + track.title + " by " + track.artist + " on OZ Jakarta.", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareOnFacebookSignsInAndPosts() throws Exception {
		host.tap("info__btn_share");
		host.tap("btn_share_facebook");
		host.waitFor(() -> !host.server.posts.isEmpty());
		assertEquals("is listening to " + track.title + " by " + track.artist + " on OZ Jakarta", host.server.posts.get(0).get("message"));
		host.waitFor(() -> "Posted.".equals(ShadowToast.getTextOfLatestToast()));
		// The last name comes from the signed-in user's profile that the app fetched.
		assertEquals("Listener", SessionManager.getInstance().getFacebookUser().lastName);
	}

	@Test
	public void shareOnTwitterAuthorisesAndPostsTheEditedText() throws Exception {
		host.tap("info__btn_share");
		host.tap("btn_share_twitter");
		// An empty id types into the open dialog, replacing the suggested text that the tweet then
		// carries.
		host.type("", "Tuned in");
		host.answer("ok");
		// Sign-in opens a page; browser follows it back into the app to finish authorisation.
		host.waitFor(() -> host.startedActivities().size() > 0);
		host.browser();
		host.waitFor(() -> !host.server.tweets.isEmpty());
		assertEquals("Tuned in", host.server.tweets.get(0));
		host.waitFor(() -> "Posted.".equals(ShadowToast.getTextOfLatestToast()));
		// With the saved sign-in cleared, as a failed post leaves it, a new tweet opens no page for
		// the request token already exchanged, and its failure is told.
		SessionManager.getInstance().setString("twitter.user.key", "");
		// Counted so the assertion below can prove that the failed retry started no new page.
		int pages = host.startedActivities().size();
		host.tap("btn_share_twitter");
		host.type("", "Again");
		host.answer("ok");
		host.waitFor(() -> "Sign-in failed.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(pages, host.startedActivities().size());
	}
}
