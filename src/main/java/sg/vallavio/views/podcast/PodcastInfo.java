package sg.vallavio.views.podcast;

import java.util.Date;

public final class PodcastInfo {
    /** The podcast title. */
    public String title;

    /** The link to the actual podcast. */
    public String link;

    /**
     * Passed with the link to the activity's startStream when playback of this podcast begins.
     */
    public String imageUrl;

    /** The podcast summary. */
    public String summary;

    /** Its cached image is shown behind the summary. */
    public String summaryImageUrl;

    /** The podcast date. */
    public Date date;

    /** The podcast duration. */
    public String duration;
}
