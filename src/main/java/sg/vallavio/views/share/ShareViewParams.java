/*
 * Bundles ShareView's constructor arguments in the keyed map inherited from TitleBarParams, adding
 * a station, a track and an album-as-background flag that starts as false.
 */
package sg.vallavio.views.share;

import android.view.View;

import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarParams;

public final class ShareViewParams extends TitleBarParams {

    /**
     * Everything starts as null except the album flag.
     */
    public ShareViewParams() {
        this(null, null, null, null, null, null);
    }

    public ShareViewParams(RadioactiveActivity activity, View view, ItemListener itemListener, TitleBarConfig config, Station station, Track meta) {
        super(activity, view, itemListener, config);
        this.values.put("station", station);
        this.values.put("meta", meta);
        // Stored as a Boolean so isAlbumAsBg can unbox it; the value stays false unless this map
        // entry is replaced.
        this.values.put("albumAsBg", false);
    }

    public final Station getStation() {
        return (Station) this.values.get("station");
    }

    public final Track getMeta() {
        return (Track) this.values.get("meta");
    }

    public final boolean isAlbumAsBg() {
        return ((Boolean)this.values.get("albumAsBg")).booleanValue();
    }
}
