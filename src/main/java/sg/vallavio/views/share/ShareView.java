/*
 * Shows the share screen for a station and its track, with buttons that post to Facebook, compose
 * an email, or open an editable Twitter status dialog. The constructor looks up widgets by
 * resource name, fills dash-wrapped artist and title labels, wires and skins the buttons, then
 * places album art either in the cover view or, faded, as the background. Clicks go to the
 * activity. Facebook posts a themed status directly, and email fills subject and body templates
 * and logs the share. Twitter first lets the user edit the text in a dialog whose buttons are
 * handled by ShareStatusListener and ShareCancelListener.
 */
package sg.vallavio.views.share;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.ImageResourceKey;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.SocialNetwork;
import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.core.IntentLauncher;
import sg.vallavio.core.StringUtils;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarView;

public final class ShareView extends TitleBarView {
    protected final ImageView backgroundView;
    /**
     * May be null; the labels then stay empty and the art falls back to the default cover.
     */
    protected final Track meta;
    protected final ImageButton twitterButton;
    protected final ImageButton facebookButton;
    protected final ImageButton emailButton;
    /**
     * Must be non-null by the time a share button is clicked, since the email branch reads its
     * name, description and id directly.
     */
    protected final Station station;

    /**
     * albumAsBg chooses where the cover art goes: false puts it in the cover view, true puts it
     * faded into the background view.
     */
    public ShareView(RadioactiveActivity activity, View view, ItemListener itemListener, TitleBarConfig titleBarConfig, Station station, Track meta, boolean albumAsBg) {
        super(activity, view, itemListener, false, titleBarConfig);
        this.meta = meta;
        this.station = station;
        // Without the app instance no lookups run and no click listeners are set, so every share
        // button stays null.
        if(RadioactiveApp.instance != null) {
            View v = this.findView(RadioactiveApp.instance.getViewId("img_albumCover"));
            if(v instanceof ImageView) {
                this.albumCover = (ImageView)v;
            } else {
                this.albumCover = null;
            }

            v = this.findView(RadioactiveApp.instance.getViewId("share__bg"));
            if(v instanceof ImageView) {
                this.backgroundView = (ImageView)v;
            } else {
                this.backgroundView = null;
            }

            v = this.findView(RadioactiveApp.instance.getViewId("btn_share_facebook"));
            if(v instanceof ImageButton) {
                this.facebookButton = (ImageButton)v;
            } else {
                this.facebookButton = null;
            }

            v = this.findView(RadioactiveApp.instance.getViewId("btn_share_email"));
            if(v instanceof ImageButton) {
                this.emailButton = (ImageButton)v;
            } else {
                this.emailButton = null;
            }

            v = this.findView(RadioactiveApp.instance.getViewId("btn_share_twitter"));
            if(v instanceof ImageButton) {
                this.twitterButton = (ImageButton)v;
            } else {
                this.twitterButton = null;
            }

            v = this.findView(RadioactiveApp.instance.getViewId("lbl_shareArtistName"));
            if(v instanceof TextView) {
                TextView artistLabel = (TextView)v;
                // The label is empty when there is no track or no artist; otherwise, for example,
                // an artist "Queen" is shown as "- Queen -" after normalizing. Selecting the label
                // lets a marquee-ellipsized label scroll.
                artistLabel.setText((meta == null || StringUtils.isEmpty(meta.artist) ? "" : wrapInDashes(meta.artist)));
                artistLabel.setSelected(true);
            }

            v = this.findView(RadioactiveApp.instance.getViewId("lbl_shareTrackTitle"));
            if(v instanceof TextView) {
                TextView titleLabel = (TextView)v;
                titleLabel.setText((meta == null || StringUtils.isEmpty(meta.title) ? "" : wrapInDashes(meta.title)));
                titleLabel.setSelected(true);
            }

            // Listeners are registered only on this path, where the buttons were actually looked
            // up.
            this.setClickListeners(this.facebookButton, this.emailButton, this.twitterButton);
        } else {
            this.backgroundView = null;
            this.facebookButton = null;
            this.emailButton = null;
            this.twitterButton = null;
        }

        // Skins the buttons before the art is placed; the art placement below may return early
        // from the constructor.
        this.applySkin();
        // Album art goes either into the cover view or, dimmed, into the background
        if(this.albumCover != null && !albumAsBg) {
            // Without a track or cover URL, the cover view shows the default album bitmap.
            if(this.meta == null || this.meta.coverUrl == null) {
                this.albumCover.setImageBitmap(RadioactiveApp.instance.getBitmap(ImageResourceKey.defaultAlbumCover));
                return;
            }

            // The cover is read through its local cache path; a null result, such as an image that
            // was never cached, also falls back to the default cover.
            Drawable cover = ImageLoader.getDrawable(ImageLoader.getCachePath(this.meta.coverUrl));
            if(cover == null) {
                this.albumCover.setImageBitmap(RadioactiveApp.instance.getBitmap(ImageResourceKey.defaultAlbumCover));
                return;
            }

            this.albumCover.setImageDrawable(cover);
            // Every branch of the cover case returns, so when a cover view is used and albumAsBg
            // is false, the background view keeps whatever the layout gives it.
            return;
        }

        // Reached when albumAsBg is true, or when the layout has no cover view.
        if(this.backgroundView != null) {
            this.backgroundView.setVisibility(View.VISIBLE);
            if(albumAsBg) {
                // 0x3f is 63 of 255 on the view's alpha, about a quarter opacity, so the cover art
                // shows faintly behind the content.
                this.backgroundView.setAlpha(0x3f);
                if(this.meta == null || this.meta.coverUrl == null) {
                    this.backgroundView.setImageBitmap(RadioactiveApp.instance.getBitmap(ImageResourceKey.defaultAlbumCover));
                    return;
                }

                Drawable cover = ImageLoader.getDrawable(ImageLoader.getCachePath(this.meta.coverUrl));
                if(cover == null) {
                    this.backgroundView.setImageBitmap(RadioactiveApp.instance.getBitmap(ImageResourceKey.defaultAlbumCover));
                    return;
                }

                // Builds a separate Drawable from the cached one's constant state, so this view
                // does not hold the same Drawable object as other users of that image.
                this.backgroundView.setImageDrawable(cover.getConstantState().newDrawable());
                return;
            }

            // Without album art as background, the themed share background is shown, or the view
            // is hidden if the theme has none.
            Drawable background = this.activity.themeManager.getDrawable("share__bg");
            if(background != null) {
                this.backgroundView.setImageDrawable(background);
            } else {
                this.backgroundView.setVisibility(View.GONE);
            }
        }
    }

    public ShareView(ShareViewParams params) {
        this(params.getActivity(), params.getController(), params.getListener(), params.getTitleBar(), params.getStation(), params.getMeta(), params.isAlbumAsBg());
    }

    /**
     * Example: "Song" becomes "- " + normalized "Song" + " -".
     */
    private static String wrapInDashes(String string) {
        return "- " + StringUtils.normalize(string) + " -";
    }

    /**
     * Unlike the constructor's lookups, this sets VISIBLE again whenever a drawable is found, so
     * re-applying a skin can bring back a button that an earlier skin hid.
     */
    @Override
    public final void applySkin() {
        super.applySkin();
        if(this.facebookButton != null) {
            Drawable drawable = this.activity.themeManager.getStateListDrawable("share__btn_facebook");
            if(drawable != null) {
                this.facebookButton.setImageDrawable(drawable);
                this.facebookButton.setVisibility(View.VISIBLE);
            } else {
                this.facebookButton.setVisibility(View.GONE);
            }
        }

        if(this.emailButton != null) {
            Drawable drawable = this.activity.themeManager.getStateListDrawable("share__btn_email");
            if(drawable != null) {
                this.emailButton.setImageDrawable(drawable);
                this.emailButton.setVisibility(View.VISIBLE);
            } else {
                this.emailButton.setVisibility(View.GONE);
            }
        }

        if(this.twitterButton != null) {
            Drawable drawable = this.activity.themeManager.getStateListDrawable("share__btn_twitter");
            if(drawable != null) {
                this.twitterButton.setImageDrawable(drawable);
                this.twitterButton.setVisibility(View.VISIBLE);
            } else {
                this.twitterButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null drawable hides the background view; only a layout without that view falls back to the
     * title bar's handling.
     */
    @Override
    public final void setBackgroundImage(Drawable bitmapDrawable) {
        if(this.backgroundView != null) {
            if(bitmapDrawable != null) {
                this.backgroundView.setImageDrawable(bitmapDrawable);
                this.backgroundView.setVisibility(View.VISIBLE);
            } else {
                this.backgroundView.setVisibility(View.GONE);
            }
        } else {
            super.setBackgroundImage(bitmapDrawable);
        }
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        if(view == this.facebookButton) {
            // Posts the themed status text as it is, without letting the user edit it.
            this.activity.postStatus(SocialNetwork.FACEBOOK, this.activity.themeManager.getText("Share__FB_Status"), this.station, this.meta);
        } else if(view == this.emailButton) {
            // These two values are only for the share log: station name and description by
            // default, or artist and title when the track has a non-empty id.
            String name = this.station.name;
            String detail = this.station.description;
            if(this.meta != null && !StringUtils.isEmpty(this.meta.id)) {
                name = this.meta.artist;
                detail = this.meta.title;
            }

            // Subject and body are theme templates filled from the station and track.
            String subject = RadioactiveActivity.fillTemplate(this.activity.themeManager.getText("Share__Email_Subject"), this.station, this.meta);
            String message = RadioactiveActivity.fillTemplate(this.activity.themeManager.getText("Share__Email_Body"), this.station, this.meta);
            IntentLauncher.sendMail("", null, subject, message, this.activity);
            this.activity.serviceClient.trackShare("email", this.station.id, name, detail);
        } else if(view == this.twitterButton) {
            // Nothing is posted until the user presses the dialog's post button, which reads the
            // edited text from the EditText. The close button takes its label from a string
            // resource id, while the other dialog texts come from the theme.
            SocialNetwork socialNetwork = SocialNetwork.TWITTER;
            String message = RadioactiveActivity.fillTemplate(this.activity.themeManager.getText("Share__Twitter_Status"), this.station, this.meta);
            EditText statusEditText = new EditText(this.activity);
            statusEditText.setText(message);
            new AlertDialog.Builder(this.activity).setTitle(this.activity.themeManager.getText("Share__statusDlg_title")).setMessage(this.activity.themeManager.getText("Share__statusDlg_msg")).setView(statusEditText).setPositiveButton(this.activity.themeManager.getText("Share__btn_Post"), new ShareStatusListener(this, statusEditText, socialNetwork)).setNegativeButton(RadioactiveApp.instance.getStringId("Common__btn_close"), new ShareCancelListener(this)).show();
        }

    }


}
