/*
 * Shows the detail screen for the playing track: artist, title, lyrics and cover under a title
 * bar, plus buttons to vote the track up or down, add it to favourites, share it, refresh it and
 * open its video. The constructor logs the view, looks up each widget by resource name, wires
 * click listeners, applies the skin and then syncs button states through onTrackChanged. The last
 * three steps need the looked-up widgets, so they come after the lookups. onClick sends each
 * button's action to the activity, and the refresh button reloads track and station from the
 * service state before syncing the buttons again.
 */
package sg.vallavio.views.info;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.StatusCallback;
import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.core.StringUtils;
import sg.vallavio.views.player.PresentationMode;
import sg.vallavio.views.share.ShareView;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarView;

public final class MetaView extends TitleBarView {
    protected final View lyricsLayout;
    protected final ImageButton shareButton;
    protected final ImageButton addToFavsButton;
    protected final ImageButton videoButton;
    protected final ImageView backgroundView;
    /**
     * Presentation mode handed to the player screen together with shareView when the share button
     * is pressed.
     */
    protected final PresentationMode shareViewType;
    protected final ImageButton voteUpButton;
    protected final ImageButton voteDownButton;
    protected final ImageView lyricsHeaderView;
    /**
     * Not final: the refresh button replaces it with the service's current track, and
     * onTrackChanged reads it to decide the button states.
     */
    protected Track meta;
    protected Station station;
    /**
     * May be null, in which case the share button does nothing.
     */
    protected final ShareView shareView;

    /**
     * Both station and meta must be non-null here, because the tracking call below reads their
     * fields directly.
     */
    public MetaView(RadioactiveActivity activity, View view, ItemListener itemListener, TitleBarConfig config, Station station, Track meta, ShareView shareView, PresentationMode shareViewType) {
        super(activity, view, itemListener, true, config);
        this.meta = meta;
        this.station = station;
        this.shareView = shareView;
        this.shareViewType = shareViewType;
        // Log on EventTracker
        this.activity.serviceClient.trackViewWithMeta("lyrics", station.id, this.meta.artist, this.meta.title);
        // Without the app instance no resource id can be resolved, so every widget lookup is
        // skipped.
        if(RadioactiveApp.instance != null) {
            // Each lookup keeps the widget only if it has the expected type; a missing view, or a
            // different widget under that name, leaves the field null instead of failing a cast.
            View found = this.findView(RadioactiveApp.instance.getViewId("info__lbl_metaArtistName"));
            if(found instanceof TextView) {
                this.nowPlayingArtist = (TextView)found;
            } else {
                this.nowPlayingArtist = null;
            }

            found = this.findView(RadioactiveApp.instance.getViewId("info__lbl_metaTrackTitle"));
            if(found instanceof TextView) {
                this.nowPlayingTitle = (TextView)found;
            } else {
                this.nowPlayingTitle = null;
            }

            found = this.findView(RadioactiveApp.instance.getViewId("info__txt_metaLyrics"));
            if(found instanceof TextView) {
                this.lyricsText = (TextView)found;
            } else {
                this.lyricsText = null;
            }

            found = this.findView(RadioactiveApp.instance.getViewId("info__img_albumCover"));
            if(found instanceof ImageView) {
                this.albumCover = (ImageView)found;
            } else {
                this.albumCover = null;
            }

            found = this.findView(RadioactiveApp.instance.getViewId("info__btn_vote_up"));
            if(found instanceof ImageButton) {
                this.voteUpButton = (ImageButton)found;
            } else {
                this.voteUpButton = null;
            }

            found = this.findView(RadioactiveApp.instance.getViewId("info__btn_vote_down"));
            if(found instanceof ImageButton) {
                this.voteDownButton = (ImageButton)found;
            } else {
                this.voteDownButton = null;
            }

            found = this.findView(RadioactiveApp.instance.getViewId("info__btn_share"));
            if(found instanceof ImageButton) {
                this.shareButton = (ImageButton)found;
            } else {
                this.shareButton = null;
            }

            found = this.findView(RadioactiveApp.instance.getViewId("info__btn_addToFavs"));
            if(found instanceof ImageButton) {
                this.addToFavsButton = (ImageButton)found;
            } else {
                this.addToFavsButton = null;
            }

            found = this.findView(RadioactiveApp.instance.getViewId("info__btn_video"));
            if(found instanceof ImageButton) {
                this.videoButton = (ImageButton)found;
            } else {
                this.videoButton = null;
            }

            found = this.findView(RadioactiveApp.instance.getViewId("info__img_bg"));
            if(found instanceof ImageView) {
                this.backgroundView = (ImageView)found;
            } else {
                this.backgroundView = null;
            }

            found = this.findView(RadioactiveApp.instance.getViewId("info__img_sub_title_lyrics"));
            if(found instanceof ImageView) {
                this.lyricsHeaderView = (ImageView)found;
            } else {
                this.lyricsHeaderView = null;
            }

            // Kept as a plain View with no type check, since only its background drawable is set
            // later.
            this.lyricsLayout = this.findView(RadioactiveApp.instance.getViewId("info__lyrics_layout"));
        } else {
            // The final fields must each be assigned exactly once, so on this path they are all
            // set to null; inherited widget fields are left untouched.
            this.voteUpButton = null;
            this.voteDownButton = null;
            this.shareButton = null;
            this.addToFavsButton = null;
            this.videoButton = null;
            this.backgroundView = null;
            this.lyricsHeaderView = null;
            this.lyricsLayout = null;
        }

        // Must follow the lookups, since it receives the looked-up buttons, some of which may be
        // null.
        this.setClickListeners(this.shareButton, this.voteUpButton, this.voteDownButton, this.addToFavsButton, this.videoButton);
        this.applySkin();
        // Runs last so the vote and favourite buttons start with the enabled state that matches
        // the initial track.
        this.onTrackChanged(this.meta);
    }

    /**
     * Unpacks the params map into the main constructor; getController supplies the root view.
     */
    public MetaView(MetaViewParams params) {
        this(params.getActivity(), params.getController(), params.getListener(), params.getTitleBar(), params.getStation(), params.getMeta(), params.getShareView(), params.getShareViewType());
    }

    // Lets the refresh animation listener clear the flag once the animation ends
    static void clearAutoHide(MetaView view) {
        view.autoHide = false;
    }

    /**
     * Each button gets its themed drawable, or is hidden with GONE when the theme has none, so a
     * theme can remove a feature by omitting its image. Vote up uses a state-list drawable, while
     * the other buttons use plain drawables. The lyrics layout instead keeps its existing
     * background when the theme has no image for it.
     */
    @Override
    public final void applySkin() {
        super.applySkin();
        // The labels are styled by theme keys that differ from the view-id names used in the
        // lookups.
        this.activity.themeManager.applyToView(this.nowPlayingArtist, "info_metaArtistName");
        this.activity.themeManager.applyToView(this.nowPlayingTitle, "info_metaTrackTitle");
        this.activity.themeManager.applyToView(this.lyricsText, "info_metaLyrics");
        if(this.voteUpButton != null) {
            Drawable drawable = this.activity.themeManager.getStateListDrawable("info__btn_vote_up");
            if(drawable != null) {
                this.voteUpButton.setImageDrawable(drawable);
            } else {
                this.voteUpButton.setVisibility(View.GONE);
            }
        }

        if(this.voteDownButton != null) {
            Drawable drawable = this.activity.themeManager.getDrawable("info__btn_vote_down");
            if(drawable != null) {
                this.voteDownButton.setImageDrawable(drawable);
            } else {
                this.voteDownButton.setVisibility(View.GONE);
            }
        }

        if(this.shareButton != null) {
            Drawable drawable = this.activity.themeManager.getDrawable("info__btn_share");
            if(drawable != null) {
                this.shareButton.setImageDrawable(drawable);
            } else {
                this.shareButton.setVisibility(View.GONE);
            }
        }

        if(this.addToFavsButton != null) {
            Drawable drawable = this.activity.themeManager.getDrawable("info__btn_addToFavs");
            if(drawable != null) {
                this.addToFavsButton.setImageDrawable(drawable);
            } else {
                this.addToFavsButton.setVisibility(View.GONE);
            }
        }

        if(this.videoButton != null) {
            Drawable drawable = this.activity.themeManager.getDrawable("info__btn_video");
            if(drawable != null) {
                this.videoButton.setImageDrawable(drawable);
            } else {
                this.videoButton.setVisibility(View.GONE);
            }
        }

        if(this.lyricsHeaderView != null) {
            Drawable drawable = this.activity.themeManager.getDrawable("info__hdr_lyrics");
            if(drawable != null) {
                this.lyricsHeaderView.setImageDrawable(drawable);
            } else {
                this.lyricsHeaderView.setVisibility(View.GONE);
            }
        }

        if(this.lyricsLayout != null) {
            Drawable drawable = this.activity.themeManager.getDrawable("info__img_lyrics_bg");
            if(drawable != null) {
                this.lyricsLayout.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * A null drawable hides the dedicated background view; only when this layout has no such view
     * does the title bar's own handling apply.
     */
    @Override
    public final void setBackgroundImage(Drawable bitmap) {
        if(this.backgroundView != null) {
            if(bitmap != null) {
                this.backgroundView.setImageDrawable(bitmap);
                this.backgroundView.setVisibility(View.VISIBLE);
            } else {
                this.backgroundView.setVisibility(View.GONE);
            }
        } else {
            super.setBackgroundImage(bitmap);
        }
    }

    /**
     * Button states come from the meta field, not from the track argument, which only goes to the
     * parent; refresh therefore assigns meta before calling this method.
     */
    @Override
    public final void onTrackChanged(Track track) {
        boolean favourited = false;
        super.onTrackChanged(track);
        // Voting and favouriting are allowed only for a real track: it must have an id, and that
        // id must differ from the station's default track id. Otherwise the else branch disables
        // all three buttons.
        if(this.meta != null && this.meta.id != null && !this.meta.id.equals(this.station.defaultTrackId)) {
            boolean voted;
            // The activity records a single voted track id, so only a match with that id disables
            // voting. Example: votedTrackId "t42" and meta.id "t42" disable both vote buttons,
            // while the favourite button stays enabled unless favouriteTrackId is also "t42".
            if(this.activity.votedTrackId.equals(this.meta.id)) {
                voted = true;
            } else {
                voted = false;
            }

            if(this.voteUpButton != null) {
                ImageButton button = this.voteUpButton;
                boolean enabled;
                if(!voted) {
                    enabled = true;
                } else {
                    enabled = false;
                }

                button.setEnabled(enabled);
            }

            if(this.voteDownButton != null) {
                ImageButton button = this.voteDownButton;
                boolean enabled;
                if(!voted) {
                    enabled = true;
                } else {
                    enabled = false;
                }

                button.setEnabled(enabled);
            }

            if(this.addToFavsButton != null) {
                if(this.activity.favouriteTrackId.equals(this.meta.id)) {
                    favourited = true;
                }

                ImageButton button = this.addToFavsButton;
                boolean enabled;
                if(!favourited) {
                    enabled = true;
                } else {
                    enabled = false;
                }

                button.setEnabled(enabled);
            }
        } else {
            // No usable track id, or the station's default track: nothing can be voted on or
            // favourited.
            if(this.voteUpButton != null) {
                this.voteUpButton.setEnabled(false);
            }

            if(this.voteDownButton != null) {
                this.voteDownButton.setEnabled(false);
            }

            if(this.addToFavsButton != null) {
                this.addToFavsButton.setEnabled(false);
            }
        }
    }

    /**
     * The parent handles its title bar buttons first. The vote buttons share one branch, and every
     * other button is matched by identity in the chain below; unmatched views fall through and do
     * nothing.
     */
    @Override
    public final void onClick(View view) {
        super.onClick(view);
        if(view != this.voteUpButton && view != this.voteDownButton) {
            if(view == this.addToFavsButton) {
                // Favouriting needs a listener that implements StatusCallback to receive the
                // result; otherwise the click is ignored.
                ItemListener listener = (ItemListener)this.listener.get();
                if(listener instanceof StatusCallback) {
                    this.activity.addToFavourites(this.station, this.meta, this.addToFavsButton.getId(), (StatusCallback)listener);
                    return;
                }
            } else if(view == this.shareButton) {
                // With no share view configured the share button is a no-op.
                if(this.shareView != null) {
                    this.activity.playerScreen.presentScreen(this.shareView, this.shareViewType);
                    return;
                }
            } else if(view == this.refreshButton) {
                // A refresh is ignored while autoHide is set; the animation listener clears the
                // flag when the spin ends.
                if(!this.autoHide) {
                    Toast.makeText(this.activity, "Refreshing...", Toast.LENGTH_SHORT).show();
                    // Spins from 359 to 0 degrees around a point slightly right of and above
                    // centre (0.55, 0.45 of the view). At 500 ms per cycle with 3 repeats it runs
                    // 4 cycles, 2 seconds in total.
                    RotateAnimation rotate = new RotateAnimation(359.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.55F, Animation.RELATIVE_TO_SELF, 0.45F);
                    rotate.setAnimationListener(new RefreshAnimationListener(this));
                    rotate.setDuration(500L);
                    rotate.setRepeatCount(3);
                    rotate.setInterpolator(new LinearInterpolator());
                    view.startAnimation(rotate);
                    // Reloads track and station from the service. The new track must be non-null,
                    // since its videoUrl is read immediately to show the video button only when a
                    // URL exists.
                    this.meta = this.activity.serviceClient.state.getCurrentTrack();
                    this.station = this.activity.serviceClient.state.getCurrentStation();
                    if(this.videoButton != null) {
                        if(!StringUtils.isEmpty(this.meta.videoUrl)) {
                            this.videoButton.setVisibility(View.VISIBLE);
                        } else {
                            this.videoButton.setVisibility(View.GONE);
                        }
                    }

                    // Re-evaluates the vote and favourite buttons for the newly loaded track.
                    this.onTrackChanged(this.meta);
                    return;
                }
            } else if(view == this.videoButton) {
                // Buffering playback is stopped before handing the video URL to an external viewer
                // through ACTION_VIEW.
                if(this.activity.serviceClient.state.isBuffering()) {
                    this.activity.serviceClient.stopPlayback();
                }

                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.meta.videoUrl)));
                return;
            }
        } else if(this.meta != null && !StringUtils.isEmpty(this.meta.id)) {
            ItemListener listener = (ItemListener)this.listener.get();
            if(listener instanceof StatusCallback) {
                int direction;
                // Up sends +1 and down sends -1; both button ids go to the activity with the
                // StatusCallback so it can report the result.
                if(view == this.voteUpButton) {
                    direction = 1;
                } else {
                    direction = -1;
                }

                this.activity.vote(this.station, this.meta, direction, this.voteUpButton.getId(), this.voteDownButton.getId(), (StatusCallback)listener);
                return;
            }
        }

    }


}
