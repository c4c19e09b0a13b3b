/*
 * Represents one downloadable theme: its name, the URL of its zip archive wrapped in a CachedFile,
 * and two flags, downloaded and unzipped. The flags are persisted in SessionManager under keys
 * built from the theme name, so they survive restarts. Once the archive is unpacked into the theme
 * directory, loadStrings parses strings.json there into the table of per-view text and colors.
 */
package sg.vallavio.theme;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.common.SessionManager;
import sg.vallavio.core.CachedFile;
import sg.vallavio.core.FileUtils;
import sg.vallavio.core.json.JsonConvertible;
import sg.vallavio.core.json.JsonUtil;

/**
 * Holder for themes loaded inside of the app
 *
 */
public final class Theme implements JsonConvertible {
    private String name;
    private String url;
    private CachedFile source;
    private boolean downloaded;
    private boolean unzipped;
    private JSONObject strings;
    private HashMap cache = new HashMap();

    public Theme(String name, String url) {
        super();
        this.name = name;
        this.url = url;
        this.source = new CachedFile(url, true);
        // Both flags are read back by name, so a new Theme with a previously used name starts with
        // that name's stored state.
        this.downloaded = SessionManager.getInstance().getBoolean("theme_downloaded_" + name);
        this.unzipped = SessionManager.getInstance().getBoolean("theme_unzippped_" + name);
    }

    /**
     * Always takes the other name. Only when the sources differ does it delete this theme's local
     * file, adopt the other source and URL, and clear the downloaded flag, which is then stored
     * under the new name.
     */
    public final void updateFrom(Theme other) {
        this.name = other.name;
        if (!this.source.equals(other.source)) {
            this.cache.clear();
            this.source.deleteFile();
            this.source = other.source;
            this.url = other.url;
            this.setDownloaded(false);
        }
    }

    public final void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
        SessionManager.getInstance().setBoolean("theme_downloaded_" + this.name,
                this.downloaded);
    }

    public final boolean isDownloaded() {
        return this.downloaded;
    }

    public final boolean isUnzipped() {
        return this.unzipped;
    }

    public final boolean deleteSource() {
        return this.source.deleteFile();
    }

    public final String getName() {
        return this.name;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * Equality and hashCode use only the name, so two themes with the same name but different URLs
     * are equal.
     */
    @Override
    public final boolean equals(Object object) {
        if (object == null || !(object instanceof Theme))
            return false;
        return this.name.equals(((Theme) object).name);
    }

    public final CachedFile getSource() {
        return this.source;
    }

    public final JSONObject getStrings() {
        return this.strings;
    }

    public final void markUnzipped() {
        this.unzipped = true;
        SessionManager.getInstance().setBoolean("theme_unzippped_" + this.name,
                this.unzipped);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    /**
     * Does nothing before markUnzipped or when the file is absent. A malformed file is reported
     * and leaves the previous strings in place.
     */
    public final void loadStrings(){
        if (this.unzipped) {
            String file = ThemeManager.getThemeDir(this.name)+"strings.json";
            File f = new File(file);
            if (f.exists()) {
                try {
                    this.strings = new JSONObject(FileUtils.readText(f));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final JSONObject toJSON() {
        JSONObject json = JsonUtil.newJsonObject(this);
        try {
            json.put(this.name, this.url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public final String toString() {
        return toJSON().toString();
    }
}
