package sg.vallavio.theme;

/**
 * Tells one listener, on the thread of the handler it is posted to, that a theme has changed.
 */
final class ThemeChangedTask implements Runnable {
    private final ThemeChangeListener listener;

    ThemeChangedTask(ThemeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onThemeChanged();
    }
}
