package sg.vallavio.views.podcast;

import android.view.View;

import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarParams;

/**
 * Contains the parameters used to open a {@link PodcastView}.
 */
public final class PodcastItem extends TitleBarParams {
    /**
     * Constructs a {@code PodcastItem} container.
     */
    public PodcastItem() {
        this(null, null, null, null, null);
    }

    /** The parameters of a {@link PodcastView} showing one podcast episode. */
    public PodcastItem(RadioactiveActivity activity, View view, ItemListener listener, TitleBarConfig config, PodcastInfo podcast) {
        super(activity, view, listener, config);
        values.put("podcastItem", podcast);
    }

    /** @return the current podcast data. */
    public PodcastInfo getPodcast() {
        return ((PodcastInfo) values.get("podcastItem"));
    }

}
