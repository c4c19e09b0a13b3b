package sg.vallavio.theme;

/**
 * Listener for theme change event
 *
 */
public interface ThemeChangeListener {
    /**
     * Notify for theme change
     */
    void onThemeChanged();
}
