/*
 * Drives the main player screen and the way other screens are shown over it. The main container
 * and a screen stack share one area: opening or pushing a screen shows the stack, and popping the
 * last one hides the stack and shows the main container again. A single pop-up child is tracked in
 * currentScreen, while dialogs are built on demand. The play button is disabled and made
 * unclickable while an optional audio ad plays, and buffering updates enable it again. applyJson
 * reloads the session's play counts and the item list from a server response.
 */
package sg.vallavio.views.player;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import sg.vallavio.ads.Ad;
import sg.vallavio.theme.ThemeChangeListener;
import sg.vallavio.app.data.ApiResult;
import sg.vallavio.app.data.DataFactory;
import sg.vallavio.app.common.BaseViewController;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.ScreenStack;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.core.StringUtils;
import sg.vallavio.core.json.JsonUtil;
import sg.vallavio.views.factory.ViewParams;

/**
 * Player screen default implementation. <br>
 * 
 * It controls what happens when the play button is clicked and how
 * other screens are presented.
 * 
 */
public class PlayerScreen extends BaseViewController implements ThemeChangeListener {
	public final ViewGroup mainContainer;
	public final ScreenStack screenStack;
	protected long savedTimestamp = 0;
	/**
	 * Holds the list from the last applyJson whose result was a List; an earlier list stays if a
	 * later response yields none.
	 */
	protected List items = null;
	protected ImageButton playButton;
	/**
	 * The tracked pop-up child; showChild replaces it and hideChild only hides it, so it stays set
	 * after hiding.
	 */
	public BaseViewController currentScreen = null;

	public PlayerScreen(RadioactiveActivity activity, View rootView, ItemListener listener, boolean autoUpdateUI) {
		super(activity, rootView, listener, autoUpdateUI);
		this.mainContainer = (ViewGroup)findView(RadioactiveApp.instance.getViewId("main__main"));
		this.screenStack = new ScreenStack(activity, findView(RadioactiveApp.instance.getViewId("main__placeholder")), this);
		// The stack starts hidden, so only the main container shows until a screen is pushed or
		// opened.
		this.screenStack.setVisibility(View.GONE);
		this.playButton = (ImageButton)findView(RadioactiveApp.instance.getViewId("player__btn_play"));
		this.nowPlayingTitle = (TextView)findView(RadioactiveApp.instance.getViewId("lbl_metaTrackTitle"));
		this.nowPlayingArtist = (TextView)findView(RadioactiveApp.instance.getViewId("lbl_metaArtistName"));
		this.albumCover = (ImageView)findView(RadioactiveApp.instance.getViewId("player__img_albumCover"));
		setClickListeners(playButton, albumCover);
		this.savedTimestamp = SessionManager.getInstance().lastFavoriteTime;
		this.activity.serviceClient.registerListener(this);
		this.activity.themeManager.addListener(this);
	}
	public PlayerScreen(ViewParams vParams) {
		this(vParams.getActivity(), vParams.getController(), vParams.getListener(), vParams.isAutoUpdateUI());
	}			
	
	public void onStationSelected(String stationId) {
		if(stationId!=null) {
			SessionManager.getInstance().setStation(stationId);
			// Button image follows the current buffering state, stop while buffering and play
			// otherwise; then the cover resets and any pop-up child hides.
			playButton.setImageDrawable(activity.themeManager.getStateListDrawable(activity.serviceClient.state.isBuffering()? "player__btn_stop" : "player__btn_play"));
			albumCover.setImageDrawable(activity.themeManager.getDrawable("common__nocover"));
			this.hideChild();
		}
	}
	
	@Override public void applyJson(JSONObject responseJson, boolean render) {
		super.applyJson(responseJson, render);
		SessionManager session = SessionManager.getInstance();
		// Both session collections are cleared first, so play counts never carry over from an
		// earlier response.
		session.stations.clear();
		session.playCounts.clear();		
		// A null result or a non-List result leaves items unchanged.
		ApiResult apiResult = DataFactory.create(RadioactiveApp.instance.getDataType(), responseJson, new Object[]{true});
		if(apiResult!=null) {
			Object result = apiResult.load();
			if(result instanceof List) {
				items = ((List)result);
			}
		}
		// look for play-counts
		JSONObject properties = responseJson.optJSONObject("properties");
		// Without a properties object, play counts stay empty after the clear above.
		if(properties!=null) {
			session.playCounts.putAll(JsonUtil.toMap(properties));
		}			
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Hides the pop-up child if it was selected, otherwise calls updateStack(). 
	 */
	@Override public void onChildClosed(BaseViewController screen) {
		// Identity comparison: closing the tracked pop-up hides it, and any other closed screen is
		// treated as a stack screen and popped.
		if(screen==this.currentScreen) {
			this.hideChild();
		} else {
			this.updateStack();
		}
	}
	
	@Override public void onItemAction(BaseViewController selectedItem, View v) { }
	
	@Override final public void onPlaybackUpdate(boolean isPlaying, Station playable, Track track) { super.onPlaybackUpdate(isPlaying, playable, track); }

	@Override public final void onThemeChanged() {
		applySkin();
	}

	public void playWithAd(Station station) {			
		// The button is both disabled and made unclickable before any ad starts; ClickableRunnable
		// restores clickability and onBufferingChanged restores enabled.
		playButton.setEnabled(false);
		playButton.setClickable(false);
		final Runnable action = new ClickableRunnable(this, station);
		// Asks for an audio ad for this station id; with an ad, the action goes to playAd along
		// with it, otherwise the station is pushed at once.
		final Ad ad = activity.adsManager.nextPlayableAd(station.id, "audio");
		if(ad!=null) {
			activity.playAd("audio", ad, action);
		} else {
			action.run();
		}
	}

	public void hideChild() {
		if(currentScreen!=null) currentScreen.setVisibility(View.GONE);
	}
	
	public void showChild(BaseViewController child) {
		// The previous child is hidden before the new one is stored, so this method leaves at most
		// one of its children visible.
		hideChild();
		currentScreen = child;
		currentScreen.setVisibility(View.VISIBLE);
	}

	@Override public final void onBufferingChanged(boolean isBuffering) {
		playButton.setEnabled(true);
		// Enabling happens on every buffering change, but the image is refreshed only while the
		// session has a station.
		if(SessionManager.getInstance().getStation(true)!=null) { 
			playButton.setImageDrawable(activity.themeManager.getStateListDrawable(activity.serviceClient.state.isBuffering()? "player__btn_stop" : "player__btn_play"));
		}
	}
	
	public final void openFullScreen(BaseViewController screen) {
		if(activity.serviceClient.isBound()) {
			StringUtils.isEmpty(screen.primaryText);
			activity.serviceClient.trackScreen(screen.primaryText);
		}
		// The screen becomes the stack's content through replaceStack, and the stack then takes
		// the main container's place.
		screenStack.replaceStack(screen);
		mainContainer.setVisibility(View.GONE);
		screenStack.setVisibility(View.VISIBLE);
	}
	
	@Override public final void onCurrentStationChanged(Station newStation) {
		super.onCurrentStationChanged(newStation);
		// A station change clears the track display by passing a null track.
		onTrackChanged(null);
	}
	
	public void updateStack() {
		// Pops the top screen; once the stack's items are empty, the stack is hidden and the main
		// container shown again.
		screenStack.pop();
		if(screenStack.items.isEmpty()) {
			screenStack.setVisibility(View.GONE);
			mainContainer.setVisibility(View.VISIBLE);
		}
	}
	
	public final void addToStack(BaseViewController screen) {
		if(screen!=null) {
			if(activity.serviceClient.isBound()) {
				StringUtils.isEmpty(screen.primaryText);
				activity.serviceClient.trackScreen(screen.primaryText);
			}
			// A hidden stack is shown, but the main container's visibility is left as it is,
			// unlike openFullScreen.
			if(screenStack.rootView.getVisibility()!=View.VISIBLE) {
				screenStack.setVisibility(View.VISIBLE);
			}
			screenStack.push(screen);
		}
	}
	
	public void presentScreen(BaseViewController screen, PresentationMode mode) {
		switch(mode) {
			case DIALOG : 
				// DIALOG wraps the screen's root view in an alert titled with its secondaryText;
				// the close button dismisses the dialog and releases the screen.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(screen.rootView);
				builder.setTitle(screen.secondaryText);
				builder.setNegativeButton(RadioactiveApp.instance.getStringId("Common__btn_close"),
				                          new DismissClickListener(this, screen));
				builder.create().show();
				break;
			// STACK_ADD pushes onto the current stack, STACK_NEW replaces it, and POP_UP uses the
			// single child slot.
			case STACK_ADD : this.addToStack(screen); break;
			case STACK_NEW : this.openFullScreen(screen); break;
			case POP_UP : this.showChild(screen); break;
			default  : break;
		}
	}
	
	@Override public final void markPending() {
		screenStack.markPending();
	}
}
