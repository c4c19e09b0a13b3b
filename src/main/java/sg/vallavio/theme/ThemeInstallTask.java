/*
 * Runnable that installs one theme through its ThemeManager on whatever thread runs it.
 */
package sg.vallavio.theme;

final class ThemeInstallTask implements Runnable {
    private final Theme theme;

    ThemeInstallTask(ThemeManager mgr, Theme theme) {
        this.mgr = mgr;
        this.theme = theme;
    }

    final ThemeManager mgr;

    @Override
    public final void run() {
        this.mgr.install(this.theme);
    }
}
