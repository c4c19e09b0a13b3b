/*
 * Holds fixed display data for a station along with one mutable flag. The id, texts, theme name
 * and image are set once in the constructor and never change. The enabled flag starts false.
 */
package sg.vallavio.views.stations;

import android.graphics.drawable.Drawable;

/**
 * One row of the station picker. A station is enabled once its theme is installed.
 */
public final class StationItem
{
    private final String id;
    private final String title;
    private final String subtitle;
    private final String themeName;
    private final Drawable image;
    private boolean enabled = false;

    public StationItem(String id, String title, String subtitle, String themeName, Drawable image)
    {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.themeName = themeName;
        this.image = image;
    }

    public String getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public String getThemeName()
    {
        return themeName;
    }

    public Drawable getImage()
    {
        return image;
    }

    /** No divider image is given with a station. */
    public Drawable getDivider()
    {
        return null;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Nothing here looks at the theme. Whoever installs it must call this, and readers such as the
     * picker's adapter see the new value at once.
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
