package sg.vallavio.views.podcast;

import sg.vallavio.views.titlebar.TitleBarParams;

/**
 * Contains the parameters used to open a {@link PodcastView}.
 */
public final class PodcastViewParams extends TitleBarParams {
    /**
     * Constructs a {@code PodcastViewParams} container.
     */
    public PodcastViewParams() {
        super(null, null, null, null);
        // The key exists from the start with a null value, so getPodcast returns null until one is
        // stored.
        values.put("podcastItem", null);
    }

    /** @return the current podcast data. */
    public PodcastInfo getPodcast() {
        return (PodcastInfo) values.get("podcastItem");
    }

}
