/*
 * Drives the radio player screen. The constructor binds and themes the views, and clicks flow
 * through onClick into playback, voting and showPanel, which turns a wheel sector index into a
 * panel opened full screen on the screen stack or as a popup child in popupContainer. panelState
 * records which panel is up and, together with currentTrackVoted, sets the nav cover and vote
 * buttons through updateNavCover. The first applyJson call creates adsRotator and then restores a
 * station through onStationSelected, which uses it, or opens the station picker. Playback starts
 * through playWithAd, which ends in a PlayTask.
 */
package net.oz;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.music.MusicView;
import sg.vallavio.ads.Ad;
import sg.vallavio.app.common.BaseViewController;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.app.common.StatusCallback;
import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.core.IntentLauncher;
import sg.vallavio.core.StringUtils;
import sg.vallavio.views.factory.ViewFactory;
import sg.vallavio.views.factory.ViewType;
import sg.vallavio.views.contact.ContactPanel;
import sg.vallavio.views.coupons.CouponCache;
import sg.vallavio.views.coupons.CouponListView;
import sg.vallavio.views.info.MetaView;
import sg.vallavio.views.more.MorePanelParams;
import sg.vallavio.views.more.MorePanel;
import sg.vallavio.views.player.PlayerAdsRotator;
import sg.vallavio.views.player.PresentationMode;
import sg.vallavio.views.program.Program;
import sg.vallavio.views.program.ProgramGalleryView;
import sg.vallavio.views.program.ProgramView;
import sg.vallavio.views.program.TemplateType;
import sg.vallavio.views.share.ShareView;
import sg.vallavio.views.share.ShareViewParams;
import sg.vallavio.views.stations.StationItem;
import sg.vallavio.views.stations.StationListView;
import sg.vallavio.views.stations.StationSelectListener;
import sg.vallavio.views.stations.StationsParams;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarParams;
import sg.vallavio.views.widget.SpinningWheel;

public final class PlayerScreen extends sg.vallavio.views.player.PlayerScreen implements StatusCallback, StationSelectListener {

	/**
	 * Index of the open panel, one of the DRAWER_ constants, or -1 after a banner or promos tap;
	 * hideChild and an emptied screen stack reset it to DRAWER_VIEW.
	 */
	private int					panelState				= 0;
	/**
	 * True when the current track is the one last voted on (votedTrackId), or right after a
	 * vote. While true, voting is disabled and the nav cover uses the content image.
	 */
	private boolean				currentTrackVoted		= false;
	/**
	 * Cleared at the end of the first applyJson, so station restoring and adsRotator creation
	 * happen only once.
	 */
	private boolean				isFirstLoad				= true;
	protected String			currentStationId		= null;

	/**
	 * Null until the first applyJson; onStationSelected calls reInit on it, so a station must not
	 * be selected before that.
	 */
	protected PlayerAdsRotator	adsRotator;

	/**
	 * Each run of this task schedules the owner's popupImageTask again through the activity
	 * handler, which keeps the banner refreshing.
	 */
	protected final Runnable	popupImageTask			= new PopupImageTask(this);

	/**
	 * Field initializers run after the superclass constructor, so findView and the inherited
	 * activity are already usable here.
	 */
	public final ViewGroup		popupContainer			= (ViewGroup) findView(R.id.main__popup);
	/**
	 * Placeholder gallery without program drawables; onStationSelected and the recommendation
	 * panel replace it with one built for the station.
	 */
	public BaseViewController	backgroundPanel			= new ProgramGalleryView(activity, this, null, null);

	public final ImageView		bgImage;
	public final ImageView		mainBgImage;
	public final ImageView		playstopBg;
	public final ImageView		albumBorder;
	public final ImageView		albumInfoIcon;
	public final ImageView		artistPanel;

	public View					navigationLayout;
	public View					titleBar;

	public SpinningWheel		spinningWheel;
	public final ImageView		navCover;
	public final ImageView		navSelected;
	public final ImageButton	okButton;
	public final ImageButton	keepButton;
	public final ImageButton	menuButton;
	public final ImageButton	voteUpButton;
	public final ImageButton	voteDownButton;
	public final ImageButton	promosButton;
	public final ImageView		bannerImage;
	public final ImageView		adGallery;
	public final ImageView		poweredByImage;
	public final ImageButton	stationsButton;

	/**
	 * Loaded once in the constructor and reused by showChild, hideChild and showSharePanel.
	 */
	public final Animation		slideInAnim;
	public final Animation		slideOutAnim;
	public final Animation		fadeAnim;

	public StationListView		stationPicker;
	/**
	 * Created from the first applyJson and merged with later payloads; while null, the promos
	 * button shows a toast instead of the coupon list.
	 */
	private CouponCache			couponCache;

	/**
	 * Values 0 to 7 can come from a wheel sector through okButton; 9 comes from the stations
	 * button or the first applyJson, and 10 only from showSharePanel.
	 */
	private static final int	DRAWER_VIEW				= 0;
	private static final int	DRAWER_RECOMMENDATION	= 2;
	private static final int	DRAWER_MORE				= 3;
	private static final int	DRAWER_MUSIC			= 7;
	private static final int	DRAWER_SEND_EMAIL		= 4;
	private static final int	DRAWER_SEND_SMS			= 5;
	private static final int	DRAWER_CALL				= 6;
	private static final int	DRAWER_STATION_SELECT	= 9;
	private static final int	DRAWER_SHARE			= 1;
	private static final int	DRAWER_SHARE_PANEL		= 10;

	/**
	 * Binds the layout views, some into fields inherited from the superclass such as
	 * nowPlayingTitle, albumCover and actionButton, themes them, and registers this screen with
	 * the service client.
	 */
	public PlayerScreen(RadioactiveActivity activity, View view, ItemListener itemListener) {
		super(activity, view, itemListener, true);

		backgroundPanel.setBackgroundImage(activity.themeManager.getDrawable("bg_default"));
		nowPlayingTitle = (TextView) findView(R.id.lbl_metaTrackTitle);
		nowPlayingArtist = (TextView) findView(R.id.lbl_metaArtistName);
		statusText = (TextView) findView(R.id.lbl_audioStatus);
		bgImage = (ImageView) findView(R.id.player__img_bg);
		mainBgImage = (ImageView) findView(R.id.main__img_bg);
		playstopBg = (ImageView) findView(R.id.player__img_playstop_bg);
		albumCover = (ImageView) findView(R.id.player__img_albumCover);
		albumBorder = (ImageView) findView(R.id.player__img_albumBorder);
		albumInfoIcon = (ImageView) findView(R.id.player__img_albumInfo);
		// The info icon stays hidden, and both vote buttons disabled below, until
		// onTrackInfoChanged sees a title that can be voted on.
		this.albumInfoIcon.setVisibility(View.GONE);
		this.artistPanel = (ImageView) findView(R.id.player__img_artist_panel);

		navigationLayout = findView(R.id.main__navigation_layout);
		titleBar = findView(R.id.title_bar);
		actionButton = (ImageButton) findView(R.id.titlebar__btn_close);

		spinningWheel = (SpinningWheel) findView(R.id.nav__img_wheel);
		spinningWheel.resetSectors();

		navCover = (ImageView) findView(R.id.nav__img_cover);
		navSelected = (ImageView) findView(R.id.nav__img_selected);
		okButton = (ImageButton) findView(R.id.btn_ok);
		keepButton = (ImageButton) findView(R.id.btn_keep);
		menuButton = (ImageButton) findView(R.id.btn_menu);
		this.menuButton.setVisibility(View.GONE);

		voteUpButton = (ImageButton) findView(R.id.img_voteUp);
		this.voteUpButton.setEnabled(false);
		voteDownButton = (ImageButton) findView(R.id.img_voteDown);
		this.voteDownButton.setEnabled(false);

		promosButton = (ImageButton) findView(R.id.player__btn_promos);
		bannerImage = (ImageView) findView(R.id.player__img_banner);
		adGallery = (ImageView) findView(R.id.player__ad_gallery);
		poweredByImage = (ImageView) findView(R.id.player__img_poweredby);
		stationsButton = (ImageButton) findView(R.id.btn_stations);

		this.slideInAnim = AnimationUtils.loadAnimation(this.mainContainer.getContext(), R.anim.slidein);
		this.slideOutAnim = AnimationUtils.loadAnimation(this.mainContainer.getContext(), R.anim.slideout);
		this.fadeAnim = AnimationUtils.loadAnimation(this.mainContainer.getContext(), R.anim.viewfade);

		// onClick below tells these views apart by reference comparison.
		setClickListeners(stationsButton, playButton, okButton, keepButton, menuButton, bannerImage, albumCover, actionButton, voteUpButton, voteDownButton, promosButton, spinningWheel);

		SessionManager sessionManager = SessionManager.getInstance();
		this.savedTimestamp = sessionManager.lastFavoriteTime;
		// applySkin reads titleBar and the other views bound above, so it has to run after them.
		applySkin();

		activity.serviceClient.registerListener(this);

		// Runs once now; after that the task reposts itself through the activity handler every one
		// or five seconds.
		this.popupImageTask.run();
	}

	/**
	 * Resets the screen before opening panel index: it empties the stack, closes any popup child
	 * and stores index in panelState before the switch, so views opened below see the new state.
	 * Cases 2, 4, 5 and 6 read station fields and need a non-null station. An index with no case,
	 * such as -1 from a wheel rotation of 405 degrees, leaves only the reset.
	 */
	private void showPanel(int index, Station station) {
		screenStack.clearStack();
		if (currentScreen != null) hideChild();
		actionButton.setVisibility(View.VISIBLE);

		panelState = index;
		switch (index) {
			case DRAWER_VIEW:
				showPlayerNavCover();
				// The stack was just cleared, so updateStack finds it empty and restores the
				// chrome, the player cover and the wheel position.
				updateStack();
				break;

			case DRAWER_SHARE: {
				final Track track = playerController.getCurrentTrack();
				// Without a station or a track nothing opens and panelState falls back to
				// DRAWER_VIEW.
				if (station == null) {
					showToast("Please choose a station.");
					panelState = DRAWER_VIEW;
					break;
				}
				if (track == null) {
					showToast("No song is currently playing.");
					panelState = DRAWER_VIEW;
					break;
				}
				// showSharePanel sets panelState to DRAWER_SHARE_PANEL and opens the info view
				// full screen. The share view built next goes on top as a popup child, and
				// showChild then picks the content cover because panelState is no longer 0 or 1.
				showSharePanel(station, track);

				final Track track2 = playerController.getCurrentTrack();
				final TitleBarConfig title = new TitleBarConfig(
						"", "", "title__btn_close", "",
						TitleBarConfig.TITLE_IMAGE, TitleBarConfig.CLOSE_BUTTON);
				ShareViewParams params = new ShareViewParams(this.activity,
						LayoutInflater.from(this.activity).inflate(R.layout.share, null),
						this, title, station, track2);

				final BaseViewController childVc = ViewFactory.create(ViewType.SHARE, params);
				// With a null result only the info view opened above stays visible.
				if (childVc != null) {
					childVc.setBackgroundImage(this.activity.themeManager.getDrawable("share__bg"));
					this.showChild(childVc);
				}
			}
				break;

			case DRAWER_MORE:
				this.setNavButtonsVisibility(View.GONE, true);
				BaseViewController morePanel = ViewFactory.create(
						ViewType.MORE,
						new MorePanelParams(this.activity, LayoutInflater.from(this.activity).inflate(R.layout.more, null), this));
				morePanel.setBackgroundImage(this.activity.themeManager.getDrawable("bg_default"));
				openFullScreen(morePanel);
				break;

			case DRAWER_RECOMMENDATION: {
				this.setNavButtonsVisibility(View.GONE, true);
				final String id = station.id;
				JSONObject extra = null;
				// If stations.<id>.extra is missing from the user JSON, the exception is only
				// printed and the gallery is given a null extra.
				try {
					extra = SessionManager.getInstance().userJson
							.getJSONObject("stations").getJSONObject(id).getJSONObject("extra");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Drawable names drop the oz- prefix, so a station id oz-x looks up
				// default_scrn_x.
				final Drawable backDrawable = this.activity.themeManager.getDrawable("default_scrn_" + id.replace("oz-", ""));
				// Replaces the shared backgroundPanel, so later applyJson calls feed this new
				// gallery.
				this.backgroundPanel = new ProgramGalleryView(this.activity, this, backDrawable, backDrawable);
				this.backgroundPanel.setBackgroundImage(this.activity.themeManager.getDrawable("bg_default"));
				this.backgroundPanel.applyJson(extra, false);
				this.openFullScreen(this.backgroundPanel);
			}
				break;

			case DRAWER_SEND_EMAIL:
				// If openMailTo returns false, a dialog shows the raw address instead; SMS and
				// call below follow the same pattern.
				if (!IntentLauncher.openMailTo(station.email, this.activity)) ContactPanel.showContactDialog("Email", station.email, this.activity);
				break;

			case DRAWER_SEND_SMS:
				if (!IntentLauncher.openSms(station.sms, this.activity)) ContactPanel.showContactDialog("SMS", station.sms, this.activity);
				break;

			case DRAWER_CALL:
				if (!IntentLauncher.dialNumber(station.phone, this.activity)) ContactPanel.showContactDialog("Call", station.phone, this.activity);
				break;

			case DRAWER_MUSIC:
				this.setNavButtonsVisibility(View.GONE, true);
				BaseViewController musicView = new MusicView(new TitleBarParams(this.activity,
						LayoutInflater.from(this.activity).inflate(R.layout.langit_musik, null), this, null));
				this.openFullScreen(musicView);
				break;

			case DRAWER_STATION_SELECT:

				// The picker is built once and reused. Later openings only reskin it so the
				// current theme shows, and applyJson refreshes its station list.
				if (this.stationPicker == null) {
					final TitleBarConfig title = new TitleBarConfig(
							"SELECT YOUR STATION", "", "",
							"", TitleBarConfig.TITLE_TEXT, TitleBarConfig.NONE);
					StationsParams params = new StationsParams(this.activity,
							LayoutInflater.from(this.activity).inflate(R.layout.stations, null),
							this, title, buildStationItems());
					this.stationPicker = new StationListView(params);
					this.stationPicker.cancelable = false;
					// Kept whole when the stack closes it, since the same picker opens again.
					this.stationPicker.autoRelease = false;
				}

				this.stationPicker.applySkin();
				this.stationPicker.setBackgroundImage(this.activity.themeManager.getDrawable("bg_default"));
				// The title bar, wheel and stations button stay hidden until onStationSelected or
				// an emptied stack shows them again.
				this.setChromeVisibility(View.GONE);
				this.openFullScreen(this.stationPicker);
				break;
		}
	}

	/**
	 * Shows or hides the wheel. The menu button is its opposite, visible only when the wheel is
	 * hidden and showMenuButton is true. Example: (GONE, true) shows the menu button, (GONE, false) hides
	 * both, (VISIBLE, either) hides the menu button.
	 */
	private void setNavButtonsVisibility(int viewVisibility, boolean showMenuButton) {

		this.navigationLayout.setVisibility(viewVisibility);
		this.menuButton.setVisibility(viewVisibility == View.VISIBLE ? View.GONE : (showMenuButton == true ? View.VISIBLE : View.GONE));

		// Runs on every show or hide of the wheel, so the cover always follows the current
		// panelState.
		this.updateNavCover();
	}

	/**
	 * Opens the track info view with a pop-up share view inside it. station may be null here.
	 * showPlayerNavCover runs first; panelState DRAWER_SHARE_PANEL then makes updateNavCover override it
	 * with the content cover and hidden voting.
	 */
	private void showSharePanel(Station station, Track track) {

		this.panelState = DRAWER_SHARE_PANEL;
		this.mainContainer.startAnimation(this.fadeAnim);

		this.showPlayerNavCover();
		this.setNavButtonsVisibility(View.GONE, true);
		this.actionButton.setVisibility(View.VISIBLE);

		final TitleBarConfig title = new TitleBarConfig(
				"", "", "title__btn_close", "",
				TitleBarConfig.TITLE_IMAGE, TitleBarConfig.CLOSE_BUTTON);
		// Its last argument is false, and it is handed to MetaView with PresentationMode.POP_UP
		// rather than shown through showChild.
		final ShareView shareView = new ShareView(this.activity,
				LayoutInflater.from(this.activity).inflate(R.layout.share, null),
				this, title, station, track, false);
		shareView.setBackgroundImage(this.activity.themeManager.getDrawable("share__bg"));

		BaseViewController metaView = new MetaView(this.activity,
				LayoutInflater.from(this.activity).inflate(R.layout.info, null),
				this, null, station, track, shareView, PresentationMode.POP_UP);
		metaView.setBackgroundImage(this.activity.themeManager.getDrawable("bg_default"));
		this.openFullScreen(metaView);
	}

	/**
	 * Sets the player cover and shows both vote buttons without looking at panelState or
	 * currentTrackVoted; a later updateNavCover may replace the cover.
	 */
	private void showPlayerNavCover() {
		this.navCover.setImageDrawable(this.activity.themeManager.getDrawable("nav__menu_cover_player"));
		this.voteDownButton.setVisibility(View.VISIBLE);
		this.voteUpButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the menu button whatever vis is, so showing the chrome does not bring the menu button
	 * back; only setNavButtonsVisibility does.
	 */
	private void setChromeVisibility(int vis) {
		this.navigationLayout.setVisibility(vis);
		this.titleBar.setVisibility(vis);
		this.stationsButton.setVisibility(vis);
		this.menuButton.setVisibility(View.GONE);
	}

	/**
	 * Maps the inherited items list of station ids to picker entries in the same order, skipping
	 * ids the session has no Station for. A null or empty list gives an empty result, and a
	 * missing theme setting becomes an empty string through optString.
	 */
	private List buildStationItems() {
		SessionManager sessionManager = SessionManager.getInstance();
		final List items = new ArrayList();
		List list = this.items;
		if (list != null) {
			for (String id : (List<String>) list) {
				final Station s = (Station) sessionManager.stations.get(id);
				if (s != null) items.add(new StationItem(s.id, s.name, s.description, s.settings.optString("theme"), this.activity.themeManager.getDrawable("station__btn_" + s.id.replace("oz-", ""))));
			}
		}
		return items;
	}

	/**
	 * Only DRAWER_VIEW (0) and DRAWER_SHARE (1) keep the player look, with the cover following
	 * currentTrackVoted. Every other state, including -1, shows the content cover and hides
	 * voting.
	 */
	private void updateNavCover() {

		if (this.panelState != DRAWER_VIEW && this.panelState != DRAWER_SHARE) {
			this.navCover.setImageDrawable(this.activity.themeManager.getDrawable("nav__menu_cover_content"));
			this.navCover.setImageDrawable(this.activity.themeManager.getDrawable("nav__menu_cover_content"));
			this.voteDownButton.setVisibility(View.GONE);
			this.voteUpButton.setVisibility(View.GONE);

		} else {

			// In the player states, a voted track still shows the content cover, which is the same
			// image a vote click sets directly.
			this.navCover.setImageDrawable(this.activity.themeManager.getDrawable(this.currentTrackVoted ? "nav__menu_cover_content" : "nav__menu_cover_player"));
		}
	}

	@Override
	public final void applySkin() {
		final RadioactiveActivity activity = this.activity;

		this.mainContainer.setBackgroundDrawable(activity.themeManager.getDrawable("bg_interface"));
		this.bgImage.setImageDrawable(activity.themeManager.getDrawable("bg_interface"));
		this.mainBgImage.setImageDrawable(activity.themeManager.getDrawable("bg_default"));
		this.titleBar.setBackgroundDrawable(activity.themeManager.getDrawable("title__img_bg"));
		this.albumInfoIcon.setImageDrawable(activity.themeManager.getDrawable("player__info_icon"));

		// The play button shows the stop image while the service state reports buffering, and the
		// play image otherwise.
		this.playButton.setImageDrawable(activity.themeManager.getStateListDrawable(activity.serviceClient.state.isBuffering() ? "player__btn_stop" : "player__btn_play"));
		this.playstopBg.setImageDrawable(activity.themeManager.getDrawable("player__btn_playstop_bg"));

		// The station-specific banner and stations button are themed only once a station is
		// playing; until then they are left untouched.
		if (SessionManager.getInstance().playingStation != null) {
			this.bannerImage.setImageDrawable(activity.themeManager.getDrawable("default_scrn_" + (SessionManager.getInstance().playingStation.id).replace("oz-", "")));
			this.stationsButton.setImageDrawable(activity.themeManager.getStateListDrawable("station__btn_" + (SessionManager.getInstance().playingStation.id).replace("oz-", "")));
		}

		// Resets the cover to the player image regardless of currentTrackVoted; the next
		// updateNavCover applies the voted look again.
		this.navCover.setImageDrawable(activity.themeManager.getStateListDrawable("nav__menu_cover_player"));
		this.navSelected.setImageDrawable(activity.themeManager.getStateListDrawable("nav__rotary_menu_selected"));
		this.spinningWheel.setImageDrawable(activity.themeManager.getStateListDrawable("nav__rotary_menu"));
		this.okButton.setImageDrawable(activity.themeManager.getStateListDrawable("nav__btn_ok"));
		this.menuButton.setImageDrawable(activity.themeManager.getStateListDrawable("nav__btn_menu"));
		this.keepButton.setImageDrawable(activity.themeManager.getStateListDrawable("player__btn_keep"));

		this.voteUpButton.setImageDrawable(activity.themeManager.getStateListDrawable("player__btn_vote_up"));
		this.voteDownButton.setImageDrawable(activity.themeManager.getStateListDrawable("player__btn_vote_dwn"));
		this.actionButton.setImageDrawable(activity.themeManager.getStateListDrawable("title__btn_back"));
		this.promosButton.setImageDrawable(activity.themeManager.getStateListDrawable("player__btn_promos"));
		this.poweredByImage.setImageDrawable(activity.themeManager.getStateListDrawable("ico_poweredby"));

		this.artistPanel.setImageDrawable(activity.themeManager.getStateListDrawable("info__meta_panel"));
		this.albumBorder.setImageDrawable(activity.themeManager.getStateListDrawable("common__albumart_border"));

	}

	@Override
	public final void onStationSelected(String id) {
		SessionManager sessionManager = SessionManager.getInstance();
		// A null id does nothing. An id missing from sessionManager.stations still calls
		// setStation and shows the chrome, but skips everything else.
		if (id != null) {
			sessionManager.setStation(id);
			this.setChromeVisibility(View.VISIBLE);

			final Station station = (Station) sessionManager.stations.get(id);
			if (station != null) {
				// Set before applySkin, which reads playingStation for the banner and the stations
				// button.
				sessionManager.playingStation = station;

				// Relies on the rotator created in the first applyJson.
				this.adsRotator.reInit(id);

				JSONObject extra = null;
				try {
					extra = SessionManager.getInstance().userJson
							.getJSONObject("stations").getJSONObject(id).getJSONObject("extra");

					// Built inside the try, so a missing extra keeps the previous backgroundPanel
					// instead of replacing it.
					this.backgroundPanel = new ProgramGalleryView(this.activity, this,
							this.activity.themeManager.getDrawable("default_scrn_" + id.replace("oz-", "")), null);
					this.backgroundPanel.applyJson(extra, false);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The theme config must be applied before applySkin so the redraw picks up
				// the new station's drawables.
				this.activity.themeManager.applySettings(station.settings);
				applySkin();

				// Starts playback right away only while sessionManager.enabled is false.
				if (!sessionManager.enabled) playWithAd(station);

				// Returns to the player view, closing the station picker and any other stacked
				// screen.
				showPanel(DRAWER_VIEW, station);
			}
		}
	}

	@Override
	public final void applyJson(JSONObject json, boolean flag) {
		super.applyJson(json, flag);
		// Keeps an already built picker in step with the new station list.
		if (this.stationPicker != null) this.stationPicker.setStations(this.buildStationItems());
		String stationId = SessionManager.getInstance().getStation(true);
		JSONObject extra = null;
		try {
			// Feeds the selected station's extra block to whichever backgroundPanel is current; a
			// missing path is only printed.
			extra = json.getJSONObject("stations").getJSONObject(stationId).getJSONObject("extra");
			this.backgroundPanel.applyJson(extra, flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// First call only: restore the saved station, else the app's current one, else ask the
		// user to pick one. adsRotator is built first because onStationSelected calls reInit on
		// it.
		if (this.isFirstLoad) {
			stationId = SessionManager.getInstance().getStation(true);
			if (stationId == null) stationId = RadioactiveApp.instance.getCurrentStationId();
			this.adsRotator = new AdRotateTask(this, "banner", stationId, new String[] { "banners" }, this.adGallery);
			if (stationId == null) this.showPanel(DRAWER_STATION_SELECT, (Station) null);
			else this.onStationSelected(stationId);
			this.isFirstLoad = false;
		}

		// Later payloads are merged into the existing cache instead of replacing it.
		if (this.couponCache == null) this.couponCache = CouponCache.create(json);
		else this.couponCache.updateFrom(CouponCache.create(json));

		// The promos button shows only when a cache exists and it reports type-one coupons.
		if (this.couponCache != null && this.couponCache.isTypeOneAvailable()) {
			this.promosButton.setVisibility(View.VISIBLE);

		} else {
			this.promosButton.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onChildClosed(BaseViewController vc) {
		// A share popup is closed through hideChild; any other child is popped from the screen
		// stack.
		if (vc instanceof ShareView) {
			this.hideChild();
			return;
		}

		this.updateStack();
	}

	@Override
	public final void onItemAction(BaseViewController vc, View v) {
		// Sharing from the info view, or any action in the More panel, hides both the wheel and
		// the menu button.
		if (v.getId() == R.id.info__btn_share || vc instanceof MorePanel) {
			this.setNavButtonsVisibility(View.GONE, false);
		}
	}

	@Override
	public final void presentScreen(BaseViewController vc, PresentationMode mode) {
		// Program screens get the interface background on their program__img_bg view, set as an
		// image or as a background depending on the view's type, before the usual presentation.
		if (vc instanceof ProgramView) {
			final Drawable d = this.activity.themeManager.getDrawable("bg_interface");

			final View v = vc.findView(R.id.program__img_bg);
			if (v instanceof ImageView) {
				((ImageView) v).setImageDrawable(d);

			} else if (v instanceof ImageButton) {
				((ImageButton) v).setImageDrawable(d);

			} else if (v != null) v.setBackgroundDrawable(d);

		}
		super.presentScreen(vc, mode);
	}

	/**
	 * Voting and the info icon are enabled only for a non-empty title that differs from the
	 * station's placeholder title. With no station the title is compared with "", which isEmpty
	 * already rules out. A track already voted on keeps voting disabled.
	 */
	@Override
	public final void onTrackInfoChanged(Track track) {
		super.onTrackInfoChanged(track);
		boolean flag = track != null && !StringUtils.isEmpty(track.title) && !track.title.equals(this.playerController.getCurrentStation() == null ? "" : this.playerController.getCurrentStation().placeholderTitle);
		if (flag) {
			// votedTrackId must be non-null here. Example: votedTrackId a and a new track b give
			// false, so both vote buttons are enabled. The else branch leaves currentTrackVoted
			// and the cover as they were.
			this.currentTrackVoted = this.activity.votedTrackId.equals(track.id);

			this.voteDownButton.setEnabled(!this.currentTrackVoted);
			this.voteUpButton.setEnabled(!this.currentTrackVoted);
			this.updateNavCover();
			this.albumInfoIcon.setVisibility(View.VISIBLE);

		} else {

			this.voteDownButton.setEnabled(false);
			this.voteUpButton.setEnabled(false);
			this.albumInfoIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * A status of type 1 for votedTrackId disables voting for the current title. param must be
	 * non-null whenever actionType is 1.
	 */
	@Override
	public final void onStatus(int actionType, String param) {
		if (actionType == 1 && param.equals(this.activity.votedTrackId)) {
			this.voteDownButton.setEnabled(false);
			this.voteUpButton.setEnabled(false);
		}
	}

	@Override
	public final void playWithAd(Station station) {
		// Both flags are cleared so a second tap cannot start another request; PlayTask later
		// restores only clickability.
		this.playButton.setEnabled(false);
		this.playButton.setClickable(false);
		// Asks for the next audio ad for this station, so station must be non-null.
		final Ad ad = this.activity.adsManager.nextPlayableAd(station.id, "audio");
		// With an ad, the task goes to the activity's playAd together with the ad; without one,
		// the task runs immediately.
		if (ad != null) {
			final PlayTask task = new PlayTask(this, this.activity, station, this.playButton);
			this.activity.playAd("audio", ad, task);

		} else {
			final PlayTask task = new PlayTask(this, this.activity, station, this.playButton);
			task.run();
		}
	}

	@Override
	public final void hideChild() {
		this.popupContainer.startAnimation(this.slideOutAnim);
		this.popupContainer.removeAllViews();
		this.popupContainer.setVisibility(View.GONE);
		currentScreen = null;
		// The nav update runs before panelState is reset, so the cover it picks reflects the panel
		// being closed. For example, closing the share popup from state 10 leaves the content
		// cover showing.
		this.setNavButtonsVisibility(View.GONE, true);
		this.panelState = DRAWER_VIEW;
	}

	@Override
	public final void showChild(BaseViewController vc) {
		currentScreen = vc;
		// Clearing first keeps at most one child in the popup container.
		this.popupContainer.removeAllViews();
		this.popupContainer.setVisibility(View.GONE);
		this.popupContainer.addView(vc.rootView);
		this.popupContainer.setVisibility(View.VISIBLE);
		this.popupContainer.startAnimation(this.slideInAnim);
		this.setNavButtonsVisibility(View.GONE, false);
	}

	@Override
	public final void updateStack() {
		// Leaving the coupon list restores the wheel and chrome that the promos tap hid.
		if (this.screenStack.peek() instanceof CouponListView) {
			this.setNavButtonsVisibility(View.VISIBLE, true);
			this.setChromeVisibility(View.VISIBLE);
		}
		// In the More state the wheel stays hidden and the menu button stays shown.
		if (this.panelState == DRAWER_MORE) this.setNavButtonsVisibility(View.GONE, true);
		this.screenStack.pop();

		// Once the last screen is gone, the player view comes back in its default state.
		if (this.screenStack.items.isEmpty()) {
			this.screenStack.setVisibility(View.GONE);

			this.mainContainer.setVisibility(View.VISIBLE);
			this.setChromeVisibility(View.VISIBLE);
			this.actionButton.setVisibility(View.GONE);
			this.showPlayerNavCover();
			this.panelState = DRAWER_VIEW;
			// Passes 8 - panelState, the same form as the okButton mapping, where k = rotation /
			// 45 gives index (8 - k) % 8. panelState was just set to 0, so this is always 8.
			this.spinningWheel.rotateToSector(8 - this.panelState);
			this.updateNavCover();
		}
	}

	@Override
	public final boolean onBackPressed() {

		// Back first closes the wheel, then a popup child, and only then lets the superclass
		// handle it.
		if (this.spinningWheel.isShown()) {
			this.setNavButtonsVisibility(View.GONE, true);
			return true;

		} else if (this.currentScreen != null) {
			this.hideChild();

		} else return super.onBackPressed();
		return true;
	}

	@Override
	public final void onClick(View v) {
		// Read once per click because several branches below use them.
		final Station station = SessionManager.getInstance().getCurrentStation();
		final Track track = this.playerController.getCurrentTrack();

		if (v == this.playButton) {
			// While playerController reports buffering, the button acts as stop and is disabled.
			if (this.playerController.isBuffering()) {
				this.playButton.setEnabled(false);
				this.activity.serviceClient.stopPlayback();

			} else if (RadioactiveActivity.audioManager != null && RadioactiveActivity.audioManager.isMusicActive()) { // detect if external music playing

				// One listener serves both dialog buttons and tells them apart by the which value.
				final AlreadyPlayingListener listener = new AlreadyPlayingListener(this);
				new AlertDialog.Builder(this.activity)
						.setMessage(R.string.Player__Dlg__AlreadyPlaying)
						.setPositiveButton(R.string.Common__btn_ok, listener)
						.setNegativeButton(R.string.Common__btn_close, listener)
						.show();
			} else {
				// Same fallback as AlreadyPlayingListener: the player's station first, then the
				// session's.
				Station stationToPlay = this.playerController.getCurrentStation();
				if (stationToPlay == null) stationToPlay = SessionManager.getInstance().getCurrentStation();

				if (stationToPlay == null) this.showToastRes(R.string.Player__SelectStation);
				else this.playWithAd(stationToPlay);
			}

		} else if (v == this.albumCover) {
			// Tapping the cover with a titled track opens the info view with its share pop-up;
			// station may be null here.
			if (track != null && !StringUtils.isEmpty(track.title)) this.showSharePanel(station, track);

		} else if (v == this.okButton) {
			// one panel per 45 degree sector of the wheel
			final int idx = -((int) (this.spinningWheel.getWheelRotation() / 45f) - 8) % 8;
			this.showPanel(idx, station);

		} else if (v == this.spinningWheel) {
			if (this.spinningWheel.isShown() == true) {
				final float center = this.spinningWheel.getCenterX();
				final double dy = this.spinningWheel.getTouchY() - center;
				final double dx = this.spinningWheel.getTouchX() - center;
				// atan2 gives -180 to 180 degrees; adding 180 and taking % 360 maps that to 0 to
				// 360, with 0 pointing left of the center. A touch straight above the center (dx
				// 0, dy negative) gives -90, so angle is 90, inside the 68 to 112 band. Both
				// offsets are measured from getCenterX.
				float angle = (float) (180 + Math.atan2(dy, dx) * 180 / Math.PI) % 360;

				// a tap on the top sector of the wheel closes the menu
				if (angle > 68 && angle < 112) setNavButtonsVisibility(View.GONE, true);
			}

		} else if (v == this.keepButton) {
			// Keep closes the wheel when it is showing, the same as back.
			if (this.spinningWheel.isShown() == true) {
				this.setNavButtonsVisibility(View.GONE, true);
			}

		} else if (v == this.menuButton) {
			if (this.spinningWheel.isShown() == false) {
				this.setNavButtonsVisibility(View.VISIBLE, true);
			}

		} else if (v == this.stationsButton) {
			this.showPanel(DRAWER_STATION_SELECT, station);

		} else if (v == this.actionButton) {
			// The close button closes a popup if one is present; otherwise it pops the screen
			// stack.
			if (this.currentScreen != null) {
				this.hideChild();

			} else this.updateStack();

		} else if (v == this.voteUpButton || v == this.voteDownButton) {
			if (track != null && !StringUtils.isEmpty(track.title)) {
				// Sends +1 for up and -1 for down along with both button ids. currentTrackVoted is
				// set at once, while the buttons' enabled state is left to onStatus and the next
				// onTrackInfoChanged.
				this.activity.vote(station, track, v == this.voteUpButton ? 1 : -1, this.voteUpButton.getId(), this.voteDownButton.getId(), this);
				this.navCover.setImageDrawable(this.activity.themeManager.getDrawable("nav__menu_cover_content"));
				this.currentTrackVoted = true;
			}

		} else if (v == this.bannerImage) {
			// onAirProgram is the on-air program found by PopupImageTask, or null; with null, the
			// banner tap does nothing.
			final Program programPresent = SessionManager.getInstance().onAirProgram;

			if (programPresent != null) {
				// -1 is no DRAWER_ value, so the nav update below shows the content cover and
				// hides voting.
				this.panelState = -1;
				// Gallery and chart programs need the layouts with their lists, as in the gallery.
				final int layout = programPresent.template == TemplateType.Gallery ? RadioactiveApp.instance.getLayoutId("program_wmedia")
						: programPresent.template == TemplateType.Chart ? RadioactiveApp.instance.getLayoutId("chart") : R.layout.program;
				final ProgramView programView = new ProgramView(this.activity,
						LayoutInflater.from(this.activity).inflate(layout, null),
						this, null, null, programPresent);

				this.setNavButtonsVisibility(View.GONE, true);
				this.actionButton.setVisibility(View.VISIBLE);
				this.presentScreen(programView, PresentationMode.STACK_NEW);
			}
		} else if (v == this.promosButton) {
			// Set even when there is no cache and only the toast shows.
			this.panelState = -1;
			if (this.couponCache != null) {
				this.setNavButtonsVisibility(View.GONE, false);
				this.setChromeVisibility(View.GONE);
				// The chrome and wheel hidden here come back when updateStack finds this list on
				// top.
				final CouponListView couponList = new CouponListView(this.activity, LayoutInflater.from(this.activity).inflate(R.layout.coupons, null), this, this.couponCache);
				this.presentScreen(couponList, PresentationMode.STACK_NEW);

			} else this.showToast("There are no promotions yet. Please check back again later!");

		}
	}
}
