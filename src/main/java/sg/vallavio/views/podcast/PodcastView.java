/*
 * Shows one podcast and lets the user play it in place of the live stream. The constructor finds
 * its child views by resource name, fills the labels from the PodcastInfo, and chooses the cached
 * summary image or a theme default. A tap on the play button reads the player field: when it is
 * set, the stream is stopped. Otherwise the button is disabled, the live service's buffering state
 * is recorded and its playback stopped, and a PlayTask runs directly or is handed to an audio ad.
 * PlayTask stores the returned player and re-enables the button; ReconnectTask later clears it and
 * resumes live playback if it was running.
 */
package sg.vallavio.views.podcast;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import sg.vallavio.ads.Ad;
import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.core.StringUtils;
import sg.vallavio.service.RadioactiveServiceClient;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarView;

/**
 * The podcast view controller.
 */
public final class PodcastView extends TitleBarView {
    /**
     * One shared formatter for every view: day, month and four-digit year separated by slashes.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

    /** The Play... button object. */
    public final ImageButton playButton;

    /** The currently active media player. */
    public MediaPlayer player = null;

    /** The podcast summary image object. */
    public final ImageView summaryImage;

    /** The background image object. */
    public final ImageView backgroundImage;

    /** The podcast data. */
    public final PodcastInfo podcast;

    /**
     * Unpacks the parameters; getPodcast returns null until a podcast is stored, and the
     * constructor below needs a non-null one.
     */
    public PodcastView(PodcastViewParams params) {
        this(params.getActivity(), params.getController(), params.getListener(), params.getTitleBar(), params.getPodcast());
    }

    /**
     * Constructs a {@code PodcastView} object.
     *
     * @param activity
     *            the parent activity.
     * @param controller
     *            the view controller.
     * @param listener
     *            a view event callback listener.
     * @param titleBarConfig
     *            the title bar configuration.
     * @param podcast
     *            the podcast data.
     */
    private PodcastView(final RadioactiveActivity activity, final View controller, final ItemListener listener,
                final TitleBarConfig titleBarConfig, final PodcastInfo podcast) {
        super(activity, controller, listener, false, titleBarConfig);
        // Assigned before the view lookups because the labels below read it.
        this.podcast = podcast;
        // Without the app instance no views are looked up, and the three final view fields are set
        // to null in the else branch.
        if (RadioactiveApp.instance != null) {
            // Get the inner child views.
            final View lTitleLabel = findView(RadioactiveApp.instance.getViewId("lbl_podcast"));
            // Each label gets its theme style before its text; a missing view, or one of another
            // type, is skipped.
            if (lTitleLabel != null && lTitleLabel instanceof TextView) {
                final TextView lLabel = (TextView) lTitleLabel;
                this.activity.themeManager.applyToView(lLabel, "podcast_lbl_title");
                lLabel.setText(this.podcast.title);
            }
            final View lDateLabel = findView(RadioactiveApp.instance.getViewId("lbl_podcastdate"));
            if (lDateLabel != null && lDateLabel instanceof TextView) {
                final TextView lLabel = (TextView) lDateLabel;
                this.activity.themeManager.applyToView(lLabel, "podcast_lbl_date");
                // podcast.date must be non-null, since SimpleDateFormat.format throws a
                // NullPointerException for null.
                lLabel.setText(DATE_FORMAT.format(this.podcast.date));
            }
            final View lDurationLabel = findView(RadioactiveApp.instance.getViewId("lbl_podcastduration"));
            if (lDurationLabel != null && lDurationLabel instanceof TextView) {
                final TextView lLabel = (TextView) lDurationLabel;
                this.activity.themeManager.applyToView(lLabel, "podcast_lbl_duration");
                // String concatenation turns a null duration into the text "null" after the
                // prefix.
                lLabel.setText("Duration: " + this.podcast.duration);
            }
            final View lSummaryLabel = findView(RadioactiveApp.instance.getViewId("txt_podcastsummary"));
            if (lSummaryLabel != null && lSummaryLabel instanceof TextView) {
                final TextView lLabel = (TextView) lSummaryLabel;
                this.activity.themeManager.applyToView(lLabel, "podcast_txt_summary");
                // summary must be non-null because trim is called on it; surrounding whitespace is
                // removed.
                lLabel.setText(this.podcast.summary.trim());
            }
            // Every branch must assign the final playButton, hence the explicit null in the else.
            final View playView = findView(RadioactiveApp.instance.getViewId("btn_playstop"));
            if (playView != null && playView instanceof ImageButton) {
                playButton = (ImageButton) playView;
            } else {
                playButton = null;
            }
            final View bg = findView(RadioactiveApp.instance.getViewId("podcast__img_bg"));
            if (bg != null && bg instanceof ImageView) {
                backgroundImage = (ImageView) bg;
            } else {
                backgroundImage = null;
            }
            final View summaryBackground = findView(RadioactiveApp.instance.getViewId("podcast__img_summary_bg"));
            if (summaryBackground != null && summaryBackground instanceof ImageView) {
                summaryImage = (ImageView) summaryBackground;
            } else {
                summaryImage = null;
            }
            // Registers the play button so its taps reach onClick below.
            setClickListeners(new View[]{playButton});
        } else {
            backgroundImage = null;
            summaryImage = null;
            playButton = null;
        }
        // Runs only after the final fields are set, because the override reads playButton.
        applySkin();
        if (summaryImage != null) {
            // ImageView alpha runs from 0 to 255, so 63 is roughly a quarter of full opacity,
            // dimming the image behind the summary text.
            summaryImage.setAlpha(63);
            Drawable drawable = null;
            // The theme default is used when the URL is empty, when no cache path is found, or
            // when the cached file gives no drawable.
            if (!StringUtils.isEmpty(this.podcast.summaryImageUrl)) {
                final String path = ImageLoader.getCachePath(this.podcast.summaryImageUrl);
                if (!StringUtils.isEmpty(path)) {
                    // Fetch the image object (if available).
                    drawable = ImageLoader.getDrawable(path);
                }
            }
            if (drawable == null) {
                summaryImage.setImageDrawable(this.activity.themeManager.getDrawable("podcast__img_default"));
            } else {
                summaryImage.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // When the theme has no play drawable, the button is hidden altogether.
        if (playButton != null) {
            // Reflect the correct play button status.
            Drawable image = activity.themeManager.getDrawable("podcast__btn_play");
            if (image != null) {
                playButton.setImageDrawable(image);
            } else {
                playButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setBackgroundImage(final Drawable image) {
        // A null image hides backgroundImage, and nothing in this method makes it visible again.
        if (backgroundImage != null) {
            if (image != null) {
                backgroundImage.setImageDrawable(image);
            } else {
                backgroundImage.setVisibility(View.GONE);
            }
        } else {
            // Fallback to the default behaviour.
            rootView.setBackgroundDrawable(image);
        }
    }

    /** Updates the play button icon to reflect the current podcast playback status. */
    protected void updatePlayIcon() {
        // A non-null player means a podcast is streaming, so the stop icon is shown; otherwise the
        // play icon is shown.
        final String imagePath = player != null ? "podcast__btn_stop" : "podcast__btn_play";
        playButton.setImageDrawable(activity.themeManager.getDrawable(imagePath));
    }

    @Override
    public void onClick(final View view) {
        super.onClick(view);
        if (view == playButton) {
            // The icon is not changed here; player is set back to null only by ReconnectTask.
            if (player != null) {
                activity.stopStream();
            } else {
                // Disabled so repeated taps cannot start a second stream; PlayTask enables it
                // again after startStream returns.
                playButton.setEnabled(false);

                // Examine the current streaming status.
                final RadioactiveServiceClient serviceClient = activity.serviceClient;
                // Read before stopPlayback, so it keeps the state the service had before this tap;
                // ReconnectTask resumes playback only when it was true.
                final boolean wasPlaying = serviceClient.state.isBuffering();

                // Release the current audio objects (if any)...
                activity.serviceClient.stopPlayback();

                // Start streaming the podcast now (show ad if available...)
                // (Do not forget to reconnect back when the user is done with the podcast).
                final Runnable runnable = new PlayTask(this, wasPlaying, serviceClient);
                // The ad is chosen for the current session station and the "audio" slot; when one
                // is found, playAd receives the task instead of running it here.
                final Ad ad = activity.adsManager.nextPlayableAd(SessionManager.getInstance().getStation(false), "audio");
                if (ad != null) {
                    activity.playAd("audio", ad, runnable);
                } else {
                    // With no ad, the podcast stream starts at once on the calling thread.
                    runnable.run();
                }
            }
        }
    }
}
