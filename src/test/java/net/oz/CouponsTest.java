/*
 * Drives the promotions screen through Host, the stub server and the Coupon class. Before each
 * test the app starts with network and btn_keep is tapped; most tests then call openPromotions and
 * act through taps, gallery rows, typed fields and dialog answers. Results are checked in two
 * places: on screen, through Host.shows or the dialog text in Host.describe, and on the stub
 * server, through state(), which reads the coupon state the server has recorded for this device.
 * One test only parses coupon JSON and uses no screen.
 */
package net.oz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Gallery;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.views.coupons.Coupon;

/** Promotions: the coupon list and reserving, redeeming and registering for coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
	/**
	 * A fresh Host for each test, made in start and torn down in stop.
	 */
	private Host host;

	@Before
	public void start() throws Exception {
		host = Host.start(true);
		host.tap("btn_keep");
	}

	@After
	public void stop() {
		host.stop();
	}


	/**
	 * Waits for the promos button first, because Host.view throws for a view that is not shown
	 * yet.
	 */
	private void openPromotions() throws Exception {
		host.waitFor(() -> host.view("player__btn_promos").isShown());
		host.tap("player__btn_promos");
		// The first coupon's title showing means the list has loaded with row 0, the coffee
		// coupon, selected; tests that tap no row act on that coupon.
		host.waitFor(() -> host.shows("coupons__txt_title: Free coffee"));
	}

	/**
	 * Server states are keyed by this device's id and the coupon id joined by a slash, such as the
	 * device id followed by "/coffee".
	 */
	private String state(String coupon) {
		return host.server.couponStates.get(RadioactiveApp.deviceId + "/" + coupon);
	}

	@Test
	public void listShowsTheCouponsAndADetailIsMarkedViewed() throws Exception {
		openPromotions();
		// The stub server offers three coupons: coffee, ticket and shirt, in rows 0, 1 and 2.
		assertEquals(3, ((Gallery) host.view("coupons__gallery")).getAdapter().getCount());
		host.tapRow("coupons__gallery", 1);
		assertTrue(host.shows("coupons__txt_title: Concert ticket"));
		// Viewing a detail must leave a non-empty "coupons.viewed" entry in the default
		// preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(host.activity).getString("coupons.viewed", "").length() > 0);
	}

	@Test
	public void withNoCouponsTheEmptyMessageShowsAndTheScreenCloses() throws Exception {
		// Withdrawing all three coupons on the server leaves the app nothing to list.
		host.server.withdrawn.add("coffee");
		host.server.withdrawn.add("ticket");
		host.server.withdrawn.add("shirt");
		// Taps the button directly, since openPromotions would wait for a coupon title that never
		// appears.
		host.tap("player__btn_promos");
		host.waitFor(() -> "No coupons right now.".equals(ShadowToast.getTextOfLatestToast()));
		// The play button showing again means the promotions screen closed after the toast.
		host.waitFor(() -> host.view("player__btn_play").isShown());
	}

	@Test
	public void reserveThenRedeemWithTheStoredPin() throws Exception {
		openPromotions();
		// The first redeem tap only reserves the coupon; the app's dialog must be answered before
		// the second tap redeems it.
		host.tap("coupons__btn_redeem");
		host.waitFor(() -> host.describe().contains("[message: Coupon reserved.]"));
		assertEquals("reserved", state("coffee"));
		host.answer("ok");
		host.tap("coupons__btn_redeem");
		host.waitFor(() -> host.describe().contains("[message: Coupon redeemed.]"));
		assertEquals("redeemed", state("coffee"));
	}

	@Test
	public void redeemWithAPasswordAfterAnEmptyOneIsRefused() throws Exception {
		openPromotions();
		// Row 1, the ticket: a first redeem tap reserves it, a second opens the registration form
		// with a password field.
		host.tapRow("coupons__gallery", 1);
		host.tap("coupons__btn_redeem");
		host.waitFor(() -> host.describe().contains("[message: Your ticket is reserved.]"));
		host.answer("ok");
		host.tap("coupons__btn_redeem");
		// Submitting with the password field empty must show the refusal dialog and redeem
		// nothing.
		host.tap("coupon_registration_btn_submit");
		host.waitFor(() -> host.describe().contains("[message: Please enter the password.]"));
		host.answer("ok");
		host.type("coupon_registration_edit_password", "oz2026");
		host.tap("coupon_registration_btn_submit");
		host.waitFor(() -> host.describe().contains("[message: Coupon redeemed.]"));
		assertEquals("redeemed", state("ticket"));
	}

	@Test
	public void registerThroughTheFormAfterAnEmptyMandatoryFieldIsRefused() throws Exception {
		openPromotions();
		// Row 2, the shirt: the redeem tap opens the registration form at once, with no reserve
		// step before it.
		host.tapRow("coupons__gallery", 2);
		host.tap("coupons__btn_redeem");
		host.tap("coupon_registration_btn_submit");
		host.waitFor(() -> host.describe().contains("[message: Please fill in every required field.]"));
		host.answer("ok");
		host.type("registration_text_txt", "Ayu");
		// Once the required field has text, submitting reserves the coupon rather than redeeming
		// it.
		host.tap("coupon_registration_btn_submit");
		host.waitFor(() -> host.describe().contains("[message: Coupon reserved.]"));
		assertEquals("reserved", state("shirt"));
		// The latest toast must not say the registration was cancelled.
		assertFalse("Registration cancelled".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anUpdateWithoutImagesIsTakenAndOneThatDoesNotParseIsIgnored() throws Exception {
		// The coupon JSON carries no image fields, so parsing and updating work without any image
		// data.
		JSONObject data = new JSONObject("{\"id\":\"mug\",\"title\":\"Mug\",\"redemption_mode\":\"openbar\",\"start\":\"2026-01-01 00:00:00\","
				+ "\"status\":\"open\",\"activation_threshold\":0,\"initial_units\":5,\"max_reserved_units\":5,\"reserved_units\":0,"
				+ "\"consumed_units\":0,\"reserved_means_confirmed\":false,\"type\":1}");
		// parseAll reads the "coupons" array of the wrapper object; index 0 is the mug.
		Coupon mug = Coupon.parseAll(new JSONObject().put("coupons", new JSONArray().put(data)), null, null)[0];
		// JSONObject.put changes data itself and returns it, so this update is the same record
		// with reserved_units raised to 1.
		mug.updateFrom(data.put("reserved_units", 1));
		assertEquals(1, mug.reservedUnits);
		// The same object now also has status "withdrawn" and reserved_units 2; the count must
		// stay 1, so the app does not take this update.
		mug.updateFrom(data.put("status", "withdrawn").put("reserved_units", 2));
		assertEquals(1, mug.reservedUnits);
	}

	@Test
	public void termsAndFaqOpenAndRefreshKeepsTheSelection() throws Exception {
		openPromotions();
		host.tapRow("coupons__gallery", 1);
		// The terms button shows a web page inside the app's screen.
		host.tap("coupons__btn_terms");
		assertTrue(host.shows("web page: http://www.oz.example/terms"));
		host.back();
		// After back, the coupon stack must hold no views, so the web page was removed and not
		// just hidden.
		assertEquals(0, ((ViewGroup) host.activity.findViewById(R.id.coupon_stack)).getChildCount());
		host.tap("coupons__btn_faq");
		assertTrue(host.shows("web page: http://www.oz.example/support"));
		host.back();
		// Refreshing reloads the list; the ticket's title showing again means the selection of row
		// 1 survived the reload.
		host.tap("coupons__btn_refresh");
		host.waitFor(() -> host.shows("coupons__txt_title: Concert ticket"));
		// A last back leaves promotions and returns to the player.
		host.back();
		assertTrue(host.view("player__btn_play").isShown());
	}
}
