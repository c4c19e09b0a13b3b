/*
 * Argument bag for ContactPanel that adds a station entry to the title-bar parameters and reads it
 * back as a Station.
 */
package sg.vallavio.views.contact;

import sg.vallavio.audio.Station;
import sg.vallavio.views.titlebar.TitleBarParams;

public final class ContactStationArgs extends TitleBarParams {
    public ContactStationArgs() {
        super(null, null, null, null);
        this.values.put("station", null);
    }

    public final Station getStation() {
        return (Station)this.values.get("station");
    }
}
