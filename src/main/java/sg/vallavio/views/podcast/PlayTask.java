package sg.vallavio.views.podcast;

import sg.vallavio.service.RadioactiveServiceClient;

/**
 * Handles the start playback callback.
 */
final class PlayTask implements Runnable {
    /** The parent view. */
    final PodcastView outer;

    /** {@code true} if the service was playing when the user go here; {@code false} if not. */
    private final boolean wasPlaying;

    /** The active music service. */
    private final RadioactiveServiceClient stream;

    /**
     * Constructs a {@code PlayTask} object.
     * @param outer the parent view.
     * @param wasPlaying {@code true} if the service was playing when the user go here; {@code false} if not.
     * @param stream the active music service.
     */
    PlayTask(final PodcastView outer, final boolean wasPlaying, final RadioactiveServiceClient stream) {
        this.outer = outer;
        this.wasPlaying = wasPlaying;
        this.stream = stream;
    }

    @Override
    public void run() {
        // Keeping the returned player marks the podcast as active; ReconnectTask is the callback
        // that clears it and restores the live stream state.
        outer.player = outer.activity.startStream(outer.podcast.link, outer.podcast.imageUrl, new ReconnectTask(this, wasPlaying, stream));
        outer.updatePlayIcon();
        // Undoes the disable done in onClick before playback was requested.
        outer.playButton.setEnabled(true);
    }
}
