/*
 * Carries the arguments for MetaView's delegating constructor in the keyed map inherited from
 * TitleBarParams, adding a station, a track, a share view and its presentation mode, all of which
 * start as null.
 */
package sg.vallavio.views.info;

import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.views.player.PresentationMode;
import sg.vallavio.views.share.ShareView;
import sg.vallavio.views.titlebar.TitleBarParams;

public final class MetaViewParams extends TitleBarParams {
    public MetaViewParams() {
        super(null, null, null, null);
        // Each key must match the one its getter reads below; a getter on an entry that was never
        // replaced returns null.
        values.put("station", null);
        values.put("meta", null);
        values.put("share_view", null);
        values.put("share_view_type", null);
    }

    public final Station getStation() {
        return (Station) this.values.get("station");
    }

    public final Track getMeta() {
        return (Track) this.values.get("meta");
    }

    public final ShareView getShareView() {
        return (ShareView) this.values.get("share_view");
    }

    public final PresentationMode getShareViewType() {
        return (PresentationMode) this.values.get("share_view_type");
    }
}
