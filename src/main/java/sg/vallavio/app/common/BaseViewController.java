/*
 * Base controller for one screen section: it owns a root view, a set of optional widgets that
 * subclasses fill in, and a playback mirror in playerController. The playback callbacks write
 * station, track, status and buffer values into that holder only while enabled is true. The redraw
 * methods (onTrackChanged, onCurrentStationChanged, onStatusChanged, onEvent) paint values into
 * whichever widgets are set and skip any that are null. Clicks and child-close events climb to a
 * parent ItemListener held through a weak reference. After release, destroyed is true and the view
 * tree has been stripped of drawables and children.
 */
package sg.vallavio.app.common;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.core.StringUtils;
import sg.vallavio.service.PlaybackListener;
import sg.vallavio.service.ServiceStateHolder;
import sg.vallavio.service.StateListener;
import sg.vallavio.views.program.Program;

public abstract class BaseViewController implements SharedPreferences.OnSharedPreferenceChangeListener,
		View.OnClickListener, ItemListener, PlaybackListener, StateListener {

	public final RadioactiveActivity activity;

	public final View rootView;

	/**
	 * Held weakly so this controller does not keep its parent alive; every forward re-reads it and
	 * drops the event when the parent has been collected.
	 */
	public final WeakReference listener;

	public ImageView albumCover;

	public ImageView stationLogo;

	public TextView trackTitle;

	public TextView trackArtist;

	public TextView nowPlayingTitle;

	public TextView nowPlayingArtist;

	public ImageView iconView;

	public TextView labelText;

	public TextView statusText;

	public ImageButton actionButton;

	public TextView lyricsText;

	public String primaryText;

	public String secondaryText;

	/**
	 * Set by release and never cleared in this class.
	 */
	public boolean destroyed;

	/**
	 * Set true by onPlaybackUpdate and false by onPaused, whether or not enabled is set.
	 */
	protected boolean isPlaying;

	protected final HashMap extras;

	public final ServiceStateHolder playerController;

	/**
	 * When false, the playback callbacks leave playerController untouched; ScreenStack passes
	 * false for itself.
	 */
	protected boolean enabled;

	/**
	 * Deferred playback actions that flushPending carries out and clears; markPending sets only
	 * the resume flag.
	 */
	private boolean pendingStop;

	private boolean pendingResume;

	/**
	 * When true, handleBack releases the whole view tree as the controller leaves.
	 */
	public boolean autoRelease;

	/**
	 * Starts with empty texts, no extras and autoRelease on; enabled ends up as the passed value.
	 */
	public BaseViewController(RadioactiveActivity activity, View rootView, ItemListener listener, boolean enabled) {
		pendingStop = false;
		pendingResume = false;
		primaryText = "";
		secondaryText = "";
		isPlaying = false;
		extras = new HashMap();
		destroyed = false;
		autoRelease = true;
		playerController = new ServiceStateHolder(this);
		this.enabled = true;
		this.activity = activity;
		this.rootView = rootView;
		this.listener = new WeakReference(listener);
		this.enabled = enabled;
	}

	/**
	 * Walks the tree depth first, unhooking background and image drawables from their views and
	 * emptying each ViewGroup so views and bitmaps can be collected. An ImageView that still has a
	 * drawable returns right after its image is cleared.
	 */
	private void clearViewTree(View node) {
		if (node.getBackground() != null) {
			node.getBackground().setCallback(null);
		}
		if (node instanceof ImageView) {
			ImageView imageView = (ImageView) node;
			if (imageView.getDrawable() != null) {
				imageView.getDrawable().setCallback(null);
				imageView.setImageDrawable(null);
				return;
			}
		}
		if (node instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) node).getChildCount(); i++) {
				clearViewTree(((ViewGroup) node).getChildAt(i));
			}
			// AdapterView subclasses throw UnsupportedOperationException from removeAllViews, so
			// such groups keep their children, though those children were already cleared above.
			try {
				((ViewGroup) node).removeAllViews();
			} catch (UnsupportedOperationException unsupportedoperationexception) {
			}

		}
	}

	/**
	 * Picks the image in this order: the cached cover for the track's coverUrl, else the theme's
	 * common__nocover drawable, else the app's default album cover bitmap. A null track or null
	 * coverUrl goes straight to the fallbacks.
	 */
	private void updateCover(Track track) {
		if (albumCover != null) {
			Drawable defaultCover = activity.themeManager.getDrawable("common__nocover");
			if (track == null || track.coverUrl == null) {
				if (defaultCover != null) {
					albumCover.setImageDrawable(defaultCover);
					return;
				} else {
					albumCover.setImageBitmap(RadioactiveApp.instance.getBitmap(ImageResourceKey.defaultAlbumCover));
					return;
				}
			}
			// Only the local cache is consulted; when the image is not there, onEvent redraws once
			// it is called with this same URL.
			String coverPath = ImageLoader.getCachePath(track.coverUrl);
			Drawable cover = ImageLoader.getDrawable(coverPath);
			if (cover == null) {
				if (defaultCover != null) {
					albumCover.setImageDrawable(defaultCover);
					return;
				} else {
					albumCover.setImageBitmap(RadioactiveApp.instance.getBitmap(ImageResourceKey.defaultAlbumCover));
					return;
				}
			} else {
				albumCover.setImageDrawable(cover);
				return;
			}
		} else {
			return;
		}
	}

	/**
	 * Same lookup as updateCover but with a single fallback, the default station logo bitmap.
	 */
	private void updateLogo(Station station) {
		if (stationLogo != null) {
			if (station == null || station.logoUrl == null) {
				stationLogo.setImageBitmap(RadioactiveApp.instance.getBitmap(ImageResourceKey.defaultStationLogo));
				return;
			}
			String logoPath = ImageLoader.getCachePath(station.logoUrl);
			Drawable logo = ImageLoader.getDrawable(logoPath);
			if (logo == null) {
				stationLogo.setImageBitmap(RadioactiveApp.instance.getBitmap(ImageResourceKey.defaultStationLogo));
				return;
			} else {
				stationLogo.setImageDrawable(logo);
				return;
			}
		} else {
			return;
		}
	}

	public static void resetState() {
	}

	public void applySkin() {
		System.gc();
	}

	public final void setVisibility(int visibility) {
		rootView.setVisibility(visibility);
	}

	public final void onError(int status, String text) {
		if (enabled) {
			playerController.setStatus(status, text);
		}
	}

	public void setBackgroundImage(Drawable drawable) {
		rootView.setBackgroundDrawable(drawable);
	}

	/**
	 * Redraws the logo or cover only when path equals that item's URL. Here getCurrentTrack
	 * returns the Track.
	 */
	public void onEvent(String path, boolean failed) {
		// path must not be null, since equals is called on it; a URL shared by the station logo
		// and the track cover redraws both.
		SessionManager state = SessionManager.getInstance();
		Station currentStation = playerController.getCurrentStation();
		if (currentStation != null) {
			if (path.equals(currentStation.logoUrl)) {
				updateLogo(currentStation);
			}
		}
		Track currentTrack = playerController.getCurrentTrack();
		if (currentTrack != null) {
			if (path.equals(currentTrack.coverUrl)) {
				updateCover(currentTrack);
			}
		}
		Program program = state.onAirProgram;
		if (program != null) {
			if (!path.equals(program.logo) && !path.equals(program.logoSmall)) {
				path.equals(program.logoMeta);
			}
		}
	}

	public void applyJson(JSONObject jsonobject, boolean flag) {
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String s) {
	}

	/**
	 * Runs this controller's pending playback actions before passing the close up, so they happen
	 * even when the parent is gone.
	 */
	public void onChildClosed(BaseViewController view) {
		flushPending();
		ItemListener parent = (ItemListener) listener.get();
		if (parent != null) {
			parent.onChildClosed(view);
		}
	}

	public void onItemAction(BaseViewController view, View childItem) {
		ItemListener parent = (ItemListener) listener.get();
		if (parent != null) {
			parent.onItemAction(view, childItem);
		}
	}

	/**
	 * The cover is refreshed first. Title and artist come from the track only when both are
	 * non-empty; otherwise the station's name and subtitle stand in, and with no station both
	 * widgets are cleared. For example, a track with a title but an empty artist shows the station
	 * name and subtitle.
	 */
	public void onTrackChanged(Track track) {
		updateCover(track);
		Station station = playerController.getCurrentStation();
		String artist;
		String title;
		if (track == null
				|| (StringUtils.isEmpty(track.title) || StringUtils
						.isEmpty(track.artist))) {
			if (station != null) {
				title = station.name;
				artist = station.subtitle;
			} else {
				title = null;
				artist = null;
			}
		} else {
			title = track.title;
			artist = track.artist;
		}
		if (nowPlayingArtist != null) {
			nowPlayingArtist.setText(StringUtils.nullToEmpty(artist));
			nowPlayingArtist.setSelected(true);
		}
		if (nowPlayingTitle != null) {
			nowPlayingTitle.setText(StringUtils.nullToEmpty(title));
			nowPlayingTitle.setSelected(true);
		}
		// A null track yields null lyrics, which goes through the same blank check as a track
		// without lyrics.
		if (lyricsText != null) {
			String lyrics;
			if (track != null) {
				lyrics = StringUtils.nullToEmpty(track.lyrics);
			} else {
				lyrics = null;
			}
			if (StringUtils.isBlank(lyrics)) {
				lyricsText.setText(RadioactiveApp.instance.getStringResId(MessageKey.Meta__LyricsNotAvailable));
				return;
			} else {
				lyricsText.setText(lyrics);
				return;
			}
		} else {
			return;
		}
	}

	/**
	 * A new station starts in the buffering state at 0 percent until onBufferPercentChanged
	 * reports progress.
	 */
	public final void onStationChanged(Station station) {
		if (enabled) {
			playerController.setCurrentStation(station);
			playerController.setBuffering(true);
			playerController.setBufferPercent(0);
		}
	}

	public final void onBufferPercentChanged(int bufferPercent) {
		if (enabled) {
			playerController.setBufferPercent(bufferPercent);
		}
	}

	public void onTrackInfoChanged(Track track) {
		if (enabled) {
			playerController.setCurrentTrack(track);
		}
	}

	/**
	 * flag becomes the buffering state, and each update also resets status and buffer percent to
	 * 0.
	 */
	public void onPlaybackUpdate(boolean flag, Station station, Track track) {
		isPlaying = true;
		if (enabled) {
			playerController.setCurrentStation(station);
			playerController.setCurrentTrack(track);
			playerController.setStatus(0, null);
			playerController.setBuffering(flag);
			playerController.setBufferPercent(0);
		}
	}

	public final void onStationUpdated(Station station) {
		if (enabled) {
			playerController.setCurrentStation(station);
		}
	}

	/**
	 * Status 0 clears the text; any other status is used as a string resource id, and its text,
	 * with @@ replaced by text, is shown.
	 */
	public final void onStatusChanged(int status, String text) {
		if (statusText != null) {
			int hasStatus;
			if (status == 0) {
				hasStatus = 0;
			} else {
				hasStatus = 1;
			}
			String message;
			if (hasStatus != 0) {
				message = formatString(status, text);
			} else {
				message = "";
			}
			statusText.setText(message);
		}
	}

	public final void setClickListeners(View... views) {
		int count = views.length;
		for (int i = 0; i < count; i++) {
			View view = views[i];
			if (view != null) {
				view.setOnClickListener(this);
			}
		}
	}

	public final void showToast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	public boolean isEditMode() {
		return false;
	}

	/**
	 * Takes a back press and tells whether this view consumed it itself, as web history or pushed
	 * pages do. By default it does not, and the screen that holds it closes it.
	 */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Always reports the back press as handled; ScreenStack calls it on each controller it pops or
	 * clears.
	 */
	public boolean handleBack() {
		if (autoRelease) {
			release();
		}
		return true;
	}

	public void onBufferingChanged(boolean flag) {
	}

	public final void onStopped() {
		if (enabled) {
			playerController.setBuffering(false);
			playerController.setBufferPercent(0);
		}
	}

	public final String getStringRes(int resId) {
		if (resId == 0) {
			return "";
		} else {
			return activity.getString(resId);
		}
	}

	public final View findView(int id) {
		return rootView.findViewById(id);
	}

	public final void showToastRes(int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Example: a resource reading "Buffering @@" with replacement "50%" gives "Buffering 50%";
	 * every @@ is replaced, a null replacement leaves the template as is, and resId 0 gives an
	 * empty string.
	 */
	public final String formatString(int resId, String replacement) {
		if (replacement == null) {
			return getStringRes(resId);
		} else {
			return getStringRes(resId).replace("@@", replacement);
		}
	}

	public final void onPaused() {
		isPlaying = false;
		if (enabled) {
			playerController.setBuffering(false);
			playerController.setStatus(0, null);
			playerController.setBufferPercent(0);
		}
	}

	/**
	 * A null station blanks both texts and shows the default logo.
	 */
	public void onCurrentStationChanged(Station station) {
		updateLogo(station);
		if (trackTitle != null) {
			String name;
			if (station != null) {
				name = station.name;
			} else {
				name = "";
			}
			trackTitle.setText(name);
		}
		if (trackArtist != null) {
			String subtitle;
			if (station != null) {
				subtitle = station.subtitle;
			} else {
				subtitle = "";
			}
			trackArtist.setText(subtitle);
		}
	}

	/**
	 * Marks the controller destroyed, strips drawables and children from its whole view tree, then
	 * asks the VM for a garbage collection.
	 */
	public final void release() {
		destroyed = true;
		clearViewTree(rootView);
		System.gc();
	}

	/**
	 * Each flag is cleared before its action runs, so a re-entrant call does not repeat it; a
	 * pending stop runs before a pending resume.
	 */
	public final void flushPending() {
		if (pendingStop) {
			pendingStop = false;
			activity.stopPlayback();
		}
		if (pendingResume) {
			pendingResume = false;
			activity.resumePlayback();
		}
	}

	public void markPending() {
		pendingResume = true;
	}

	/**
	 * Unlike onChildClosed, reports this controller itself as closed and runs no pending actions.
	 */
	public final void notifyParent() {
		ItemListener parent = (ItemListener) listener.get();
		if (parent != null) {
			parent.onChildClosed(this);
		}
	}

	/**
	 * Every click on a view registered through setClickListeners becomes an onItemAction with this
	 * controller as the source.
	 */
	public void onClick(View view) {
		onItemAction(this, view);
	}
}
