/*
 * Keeps the set of themes by name, persists it as JSON in SessionManager, and moves each theme
 * through download and installation. reload merges a fresh theme list, asks the service client to
 * download missing archives and records each URL in pendingByUrl. onEvent, called back when a file
 * arrives, marks the theme downloaded and starts a ThemeInstallTask thread. install, which runs on
 * a worker thread, unzips into the theme directory and posts listener notifications to the main
 * thread. applySettings picks the current theme and per-file overrides from station settings, and
 * getText, getColor, getBgColor and getDrawable resolve values from that theme, falling back to
 * app resources.
 */
package sg.vallavio.theme;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.common.DrawableCache;
import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.core.FileUtils;
import sg.vallavio.core.StringUtils;
import sg.vallavio.core.ZipUtils;
import sg.vallavio.core.json.JsonConvertible;
import sg.vallavio.core.json.JsonUtil;
import sg.vallavio.service.PlaybackListener;
import sg.vallavio.service.RadioactiveServiceClient;

/**
 * Managing themes at runtime
 *
 */
public final class ThemeManager implements JsonConvertible, PlaybackListener {
    /**
     * Themes keyed by name; every lookup of a theme by name goes through this map.
     */
    private final HashMap themes = new HashMap();
    /**
     * Maps an archive URL requested from the service to its theme name, so onEvent can tell which
     * theme a finished download belongs to.
     */
    private final HashMap pendingByUrl = new HashMap();
    /**
     * Name of the active theme taken from station settings; null before any settings arrive or
     * when applySettings gets null.
     */
    private String currentTheme = null;
    /**
     * Maps a drawable file name such as play.png to the theme whose directory supplies that file,
     * taking precedence over the current theme for it.
     */
    private final HashMap overrides = new HashMap();
    /**
     * Listeners are weak keys, so one no longer referenced elsewhere drops out without being
     * removed; the value is only a marker.
     */
    protected final Map listeners = Collections.synchronizedMap(new WeakHashMap());
    /**
     * Bound to the main looper; install uses it to notify listeners from its worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Loads themes object from local cache if any, and create a new theme
     * manager
     *
     * @return theme manager
     */
    public static ThemeManager create(RadioactiveServiceClient serviceClient) {
        // Restores the manager from the saved JSON. If nothing is stored or parsing fails, a new
        // empty manager is built and saved at once, so the next start finds a valid entry.
        ThemeManager mgr = null;
        // Same key expression as in save, so create reads what save writes.
        String app = StringUtils.isEmpty(null) ? "ThemesManager" : null;
        String themesJson = SessionManager.getInstance().getString(app, null);
        if (!StringUtils.isEmpty(themesJson)) {
            try {
                JSONObject json = new JSONObject(themesJson);
                mgr = fromJSON(json, serviceClient);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (mgr == null) {
            mgr = new ThemeManager(serviceClient);
            mgr.save();
        }
        return mgr;
    }

    private ThemeManager(RadioactiveServiceClient serviceClient) {
        // Every manager, including the temporary ones built by fromJSON, registers itself with the
        // service client for callbacks such as onEvent.
        serviceClient.registerListener(this);
    }

    private void save() {
        String app = StringUtils.isEmpty(null) ? "ThemesManager" : null;
        SessionManager.getInstance().setString(app, this.toJSON().toString());
    }

    /**
     * Strings are loaded before notifying, so listeners see the theme's text and colors; listeners
     * run on the calling thread.
     */
    private void register(String name, Theme theme) {
        this.themes.put(name, theme);
        theme.loadStrings();
        // notify listeners
        Set refs = snapshotListeners();
        for (Iterator i = refs.iterator(); i.hasNext();) {
            ThemeChangeListener l = (ThemeChangeListener) i.next();
            l.onThemeChanged();
        }
    }

    private Set snapshotListeners() {
        // snapshot, to avoid concurrent modification; the copy holds the map's lock, as
        // addListener's put does
        synchronized (this.listeners) {
            WeakHashMap copy = new WeakHashMap(this.listeners);
            // The key set belongs to the private copy, so callers can iterate it after the lock is
            // released while addListener keeps writing to the original.
            Set refs = copy.keySet();
            return refs;
        }
    }

    /**
     * Expects {themes: {name: url, ...}}, the form toJSON writes. A missing themes object yields
     * an empty manager, and a JSONException ends the loop but keeps the themes registered so far.
     */
    private static ThemeManager fromJSON(JSONObject json, RadioactiveServiceClient serviceClient) {
        ThemeManager mgr = new ThemeManager(serviceClient);
        JSONObject jo = json.optJSONObject("themes");
        if (jo != null) {
            try {
                JSONArray keys = jo.names();
                // An empty object has length zero, so the loop is skipped even though names()
                // returns null for it.
                for (int i = 0; i < jo.length(); ++i) {
                    String name = keys.getString(i);
                    Theme theme = new Theme(name, jo.getString(name));
                    mgr.register(theme.getName(), theme);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mgr;
    }

    /**
     * Removes the theme from both maps, deletes its downloaded archive and wipes its unpacked
     * directory.
     */
    private void deleteTheme(Theme theme) {
        if (theme != null) {
            this.themes.remove(theme.getName());
            this.pendingByUrl.remove(theme.getUrl());
            theme.deleteSource();
            String name = theme.getName();
            String cache = ImageLoader.cacheDir;

            String dir = cache + name + "/";
            File dirFile = new File(dir);
            // The directory is removed only if it resolves inside the cache directory, so a name
            // such as ../x, which resolves outside it, is left alone.
            if (isInCacheDir(dirFile) && dirFile.exists()) {
                FileUtils.deleteRecursively(dirFile);
            }
        }
    }

    /**
     * Compares canonical paths, so .. and links are resolved first. The added separator lets
     * /cache/red match /cache/ while keeping a sibling such as /cacheX/red out, and the cache
     * directory itself does not match. An IOException counts as outside.
     */
    private static boolean isInCacheDir(File dir) {
        try {
            String base = new File(ImageLoader.cacheDir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return dir.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Get theme directory, or empty string if nothing found
     *
     * @param theme theme name
     * @return theme directory, or empty string if nothing found
     */
    public static String getThemeDir(String theme) {
        if (!StringUtils.isEmpty(theme)) {
            return ImageLoader.cacheDir + theme + "/";
        } else {
            return "";
        }
    }

    /**
     * Tries the current theme's strings entry for name, then the app color name_color, then
     * default_color, then an empty string. Once the entry exists its color field is returned even
     * when empty, with no fallback; a missing entry throws JSONException, which is logged and
     * falls through.
     */
    private String getColor(String name) {
        Theme theme = (Theme) this.themes.get(StringUtils.nullToEmpty(this.currentTheme));
        if (theme != null) {
            JSONObject strings = theme.getStrings();
            if (strings != null) {
                try {
                    JSONObject json = strings.getJSONObject(name);
                    if (json != null) {
                        return json.optString("color");
                    }
                } catch (JSONException e) {
                    Log.w(RadioactiveApp.appId, e.getMessage());
                }
            }
        }
        String res = RadioactiveApp.instance.getColorByName(name + "_color");
        if (res == null) {
            res = RadioactiveApp.instance.getColorByName("default_color");
            if (res == null) {
                res = "";
            }
        }
        return res;
    }

    /**
     * Same order as getColor, using the bgColor field and the name_bg_color and default_bg_color
     * resources.
     */
    private String getBgColor(String name) {
        Theme theme = (Theme) this.themes.get(StringUtils.nullToEmpty(this.currentTheme));
        if (theme != null) {
            JSONObject strings = theme.getStrings();
            if (strings != null) {
                try {
                    JSONObject json = strings.getJSONObject(name);
                    if (json != null) {
                        return json.optString("bgColor");
                    }
                } catch (JSONException e) {
                    Log.w(RadioactiveApp.appId, e.getMessage());
                }
            }
        }
        String res = RadioactiveApp.instance.getColorByName(name + "_bg_color");
        if (res == null) {
            res = RadioactiveApp.instance.getColorByName("default_bg_color");
            if (res == null) {
                res = "";
            }
        }
        return res;
    }

    public final Theme getTheme(String name) {
        return (Theme) this.themes.get(name);
    }

    @Override
    public final void onError(int code, String message) {
    }

    /**
     * Apply color and text to textView
     * @param textView display label
     * @param value resource value
     */
    public final void applyToView(TextView textView, String value) {
        if (textView != null) {
            // set text according to theme and fall back to app res
            String text = this.getText(value);
            // An empty text leaves the view's existing text unchanged.
            if (!"".equals(text)) {
                textView.setText(text);
            }

            // set background colors according to theme and fall back to app res
            try {
                String color = this.getBgColor(value);
                // A value without a leading # gets one, so FF8800 and #FF8800 both parse. An
                // unparsable value throws IllegalArgumentException, which is logged and leaves the
                // background as it was.
                textView.setBackgroundColor(Color.parseColor(!color.startsWith("#") ? ("#" + color) : color));
            } catch (IllegalArgumentException e) {
                Log.w(RadioactiveApp.appId, e.getMessage());
            }

            // set colors according to theme and fall back to app res
            try {
                String color = this.getColor(value);
                textView.setTextColor(Color.parseColor(!color.startsWith("#") ? ("#" + color) : color));
            } catch (IllegalArgumentException e) {
                Log.w(RadioactiveApp.appId, e.getMessage());
            }
        }
    }

    @Override
    public final void onEvent(String url, boolean failed) {
        // Only successful downloads whose URL was recorded by reload are handled; any other URL is
        // ignored.
        if (!failed) {
            String name = (String) this.pendingByUrl.get(url);
            if (!StringUtils.isEmpty(name)) {
                Theme theme = (Theme) this.themes.get(name);
                theme.setDownloaded(true);
                Set refs = snapshotListeners();
                for (Iterator i = refs.iterator(); i.hasNext();) {
                    i.next();
                }
                // The theme list is saved before the install thread starts; the downloaded flag
                // itself was already stored by setDownloaded.
                this.save();
                // install on a background thread
                Thread thread = new Thread(new ThemeInstallTask(this, theme));
                thread.start();
            }
        }
    }

    @Override
    public final void onPaused() {
    }

    /**
     * Apply current settings
     *
     * @param settings station settings, may be null
     */
    public final void applySettings(JSONObject settings) {
        // optString yields an empty string when the key is absent.
        this.currentTheme = settings != null ? settings.optString("theme") : null;
        // Overrides are rebuilt from scratch, so entries missing from the new settings no longer
        // apply.
        this.overrides.clear();
        JSONObject cl = null;
        if (settings != null) {
            cl = settings.optJSONObject("overrides");
        }
        if (cl != null) {
            JSONArray keys = cl.names();
            if (keys != null) {
                for (int i = 0; i < keys.length(); ++i) {
                    try {
                        // Keys are drawable file names and values are theme names, the pairing
                        // getDrawable reads back.
                        String caller = keys.optString(i);
                        if (!StringUtils.isEmpty(caller)) {
                            this.overrides.put(caller, cl.getString(caller));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onStationChanged(Station station) {
    }

    /**
     * Reload themes data
     *
     * @param json JSON object
     */
    public final void reload(JSONObject json, RadioactiveServiceClient serviceClient) {
        // Parses the new list into a temporary manager; its themes map serves for comparison, and
        // its Theme objects may be adopted into this one.
        ThemeManager provider = fromJSON(json, serviceClient);
        // delete deprecated
        List toDelete = new ArrayList(this.themes.values());
        for (Iterator i = toDelete.iterator(); i.hasNext();) {
            Theme theme = (Theme) i.next();
            Theme n = (Theme) provider.themes.get(theme.getName());
            if (n == null) {
                this.deleteTheme(theme);
            }
        }
        // Example: current {a: u1, b: u2} and new {b: u3, c: u4}. a is deleted, b is deleted and
        // re-registered because its URL changed, and c is registered.
        for (Iterator i = provider.themes.values().iterator(); i.hasNext();) {
            Theme loaded = (Theme) i.next();
            Theme theme = (Theme) this.themes.get(loaded.getName());
            if (theme == null) {
                // new theme, just register and wait for update
                this.register(loaded.getName(), loaded);
            } else {
                if (!theme.getUrl().equals(loaded.getUrl())) {
                    // theme has different url, delete old file, use new url and
                    // wait for update
                    this.deleteTheme(theme);
                    this.register(loaded.getName(), loaded);
                } else {
                    // update theme
                    theme.updateFrom(loaded);
                }
            }
        }

        // check for updates, starting all over
        toDelete = new ArrayList(this.themes.values());
        // Each theme not yet downloaded is requested from the service and remembered by URL for
        // onEvent. A downloaded but not unpacked one is installed on a new thread.
        for (Iterator i = toDelete.iterator(); i.hasNext();) {
            Theme theme = (Theme) i.next();
            // if not downloaded, ask service to download
            if (!theme.isDownloaded()) {
                serviceClient.requestFile(theme.getUrl(), true);
                this.pendingByUrl.put(theme.getUrl(), theme.getName());
            } else if (!theme.isUnzipped()) {
                Thread thread = new Thread(new ThemeInstallTask(this, theme));
                thread.start();
            }
        }
        // Persisted once all the changes above are applied.
        this.save();
    }

    // Install the theme after it is downloaded locally
    public final void install(Theme theme) {
        String name = theme.getName();
        String cacheDir = ImageLoader.cacheDir;

        // The theme directory is wiped and recreated so files from an older archive don't remain.
        // Outside the cache directory nothing is touched and the unzip is skipped.
        String dir = cacheDir + name + "/";
        File dirFile = new File(dir);
        boolean inCacheDir = isInCacheDir(dirFile);
        if (inCacheDir) {
            if (dirFile.exists()) {
                FileUtils.deleteRecursively(dirFile);
            }
            dirFile.mkdirs();
        }

        // unzip
        if (inCacheDir && ZipUtils.unzip(theme.getSource().getLocalPath(), dir)) {
            theme.markUnzipped();
            theme.loadStrings();
            // install runs on a worker thread; the listeners are told on the main thread
            Set refs = snapshotListeners();
            for (Iterator i = refs.iterator(); i.hasNext();) {
                this.handler.post(new ThemeChangedTask((ThemeChangeListener) i.next()));
            }
        } else {
            // A failed unzip or a rejected directory clears the downloaded flag, so the next
            // reload asks the service for the archive again.
            theme.setDownloaded(false);
        }

        this.save();
        // The archive is deleted either way; after a success the unpacked files are what remains.
        theme.deleteSource();
    }

    /**
     * Register theme change listener
     * @param listener theme change listener
     */
    public final void addListener(ThemeChangeListener listener) {
        // Held weakly, so the caller must keep its own reference for the listener to stay
        // registered.
        this.listeners.put(listener, Boolean.TRUE);
    }

    @Override
    public final void onPlaybackUpdate(boolean isPlaying, Station station,
            Track track) {
    }

    /**
     * Returns the current theme's text entry, even when its text field is empty. Otherwise it
     * returns the app string resource named value, or an empty string.
     */
    public final String getText(String value) {
        Theme theme = (Theme) this.themes.get(StringUtils.nullToEmpty(this.currentTheme));
        if (theme != null) {
            JSONObject strings = theme.getStrings();
            if (strings != null) {
                try {
                    JSONObject json = strings.getJSONObject(value);
                    if (json != null) {
                        return json.optString("text");
                    }
                } catch (JSONException e) {
                    Log.w(RadioactiveApp.appId, e.getMessage());
                }
            }
        }

        return StringUtils.nullToEmpty(RadioactiveApp.instance.getStringByName(value));
    }

    @Override
    public final void onBufferPercentChanged(int bufferPercent) {
    }

    @Override
    public final void onTrackInfoChanged(Track info) {
    }

    @Override
    public final void onStationUpdated(Station station) {
        if (station != null) {
            // Settings are applied only when present, so a station without settings keeps the
            // previous theme and overrides.
            JSONObject settings = station.settings;
            if (settings != null) {
                this.applySettings(settings);
            }
        }
    }

    /**
     * Get a drawable from theme overrides, the current theme, or app resources
     * @param name drawable res name
     * @return drawable object if found, null otherwise
     */
    public final Drawable getDrawable(String name) {
        // A name with no dot after its first character gets .png, so play becomes play.png while
        // icon.jpg stays as is. The app resources below use the bare name, not this file name.
        String caller = name.indexOf(".") > 0 ? name : (name + ".png");
        Drawable bg;
        // The override theme's directory is tried first, then the current theme's. Only app
        // resources are put into DrawableCache here.
        if (this.overrides.containsKey(caller)) {
            String override = (String) this.overrides.get(caller);
            String path = ThemeManager.getThemeDir(override);
            bg = ImageLoader.getDrawable(path + caller);
            if (bg != null) {
                return bg;
            }
        }

        if (!StringUtils.isEmpty(this.currentTheme)) {
            String path = ThemeManager.getThemeDir(this.currentTheme);
            bg = ImageLoader.getDrawable(path + caller);
            if (bg != null) {
                return bg;
            }
        }

        // Among app resources a name_selector drawable wins over the plain name; null is returned
        // when neither exists.
        bg = DrawableCache.get(name + "_selector");
        if (bg == null) {
            bg = RadioactiveApp.instance.getDrawable(name + "_selector");
            if (bg != null) {
                DrawableCache.put(name + "_selector", bg);
            } else {
                bg = DrawableCache.get(name);
                if (bg == null) {
                    bg = RadioactiveApp.instance.getDrawable(name);
                    if (bg != null) {
                        DrawableCache.put(name, bg);
                    }
                }
            }
        }
        return bg;
    }

    public final Drawable getStateListDrawable(String name) {
        // The cache key includes the theme directory, so after a theme switch a new list is built
        // instead of the old one being reused.
        String themeDir = ThemeManager.getThemeDir(this.currentTheme);
        String cached = themeDir + name + "_stateList";
        Drawable drawable = DrawableCache.get(cached);
        if (drawable == null) {
            StateListDrawable sld = new StateListDrawable();

            // The variants are name_s for pressed, name_h for focused and name_d for disabled. A
            // missing focused image falls back to the pressed one, which itself falls back to
            // normal.
            Drawable normal = this.getDrawable(name);
            Drawable pressedDrawable = this.getDrawable(name + "_s");
            Drawable focused = this.getDrawable(name + "_h");
            Drawable disabled = this.getDrawable(name + "_d");

            if (pressedDrawable == null) {
                pressedDrawable = normal;
            }
            if (focused == null) {
                focused = pressedDrawable;
            }
            // StateListDrawable picks the first added set that matches the view's state. For
            // example, a checked view in an unfocused window shows the pressed image before the
            // pressed rules further down are reached.
            if (disabled == null) {
                disabled = normal;
            }

            // On
            sld.addState(new int[] {
                    android.R.attr.state_checked, -android.R.attr.state_window_focused
            }, pressedDrawable);
            // Off
            sld.addState(new int[] {
                    -android.R.attr.state_checked, -android.R.attr.state_window_focused
            }, normal);
            // Checked and pressed
            sld.addState(new int[] {
                    android.R.attr.state_checked, android.R.attr.state_pressed
            }, focused);
            // Unchecked and pressed
            sld.addState(new int[] {
                    -android.R.attr.state_checked, android.R.attr.state_pressed
            }, focused);
            // On focused
            sld.addState(new int[] {
                    android.R.attr.state_checked, android.R.attr.state_focused
            }, pressedDrawable);
            // Off focused
            sld.addState(new int[] {
                    -android.R.attr.state_checked, android.R.attr.state_focused
            }, pressedDrawable);
            // Selected
            sld.addState(new int[] {
                android.R.attr.state_selected
            }, pressedDrawable);
            // Checked
            sld.addState(new int[] {
                android.R.attr.state_checked
            }, pressedDrawable);
            // Disabled
            sld.addState(new int[] {
                -android.R.attr.state_enabled
            }, disabled);
            // Fallback
            sld.addState(new int[] {
                -android.R.attr.state_checked
            }, normal);
            // Stored under the same key that is looked up above, so later calls return this
            // instance.
            DrawableCache.put(ThemeManager.getThemeDir(this.currentTheme) + name
                    + "_stateList",
                    sld);
            return sld;
        }
        return drawable;
    }

    @Override
    public final void onStopped() {
    }

    @Override
    public final JSONObject toJSON() {
        JSONObject json = JsonUtil.newJsonObject(this);
        try {
            // Saved as {name: url}, the form fromJSON reads back.
            JSONObject themes = new JSONObject();
            // One entry per theme; the themes map is keyed by name, so the names are unique.
            for (Object theme : this.themes.values()) {
                themes.put(((Theme) theme).getName(), ((Theme) theme).getUrl());
            }
            json.put("themes", themes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
