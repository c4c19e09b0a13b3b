package sg.vallavio.views.podcast;

import sg.vallavio.service.RadioactiveServiceClient;

/**
 * Handles the start playback callback.
 */
final class PlayTask implements Runnable {
    /** The parent view. */
    final PodcastView podcastView;

    /** {@code true} if the service was playing when the user go here; {@code false} if not. */
    private final boolean wasPlaying;

    /** The active music service. */
    private final RadioactiveServiceClient serviceClient;

    /**
     * Constructs a {@code PlayTask} object.
     * @param podcastView the parent view.
     * @param wasPlaying {@code true} if the service was playing when the user go here; {@code false} if not.
     * @param serviceClient the active music service.
     */
    PlayTask(final PodcastView podcastView, final boolean wasPlaying, final RadioactiveServiceClient serviceClient) {
        this.podcastView = podcastView;
        this.wasPlaying = wasPlaying;
        this.serviceClient = serviceClient;
    }

    @Override
    public void run() {
        // Keeping the returned player marks the podcast as active; ReconnectTask is the callback
        // that clears it and restores the live stream state.
        podcastView.player = podcastView.activity.startStream(podcastView.podcast.link, podcastView.podcast.imageUrl, new ReconnectTask(this, wasPlaying, serviceClient));
        podcastView.updatePlayIcon();
        // Undoes the disable done in onClick before playback was requested.
        podcastView.playButton.setEnabled(true);
    }
}
