package sg.vallavio.theme;

final class ThemeRefreshTask implements Runnable {
    private final Theme theme;

    ThemeRefreshTask(ThemeManager mgr, Theme theme) {
        this.mgr = mgr;
        this.theme = theme;
    }

    final ThemeManager mgr;

    @Override
    public final void run() {
        this.mgr.install(this.theme);
    }
}
