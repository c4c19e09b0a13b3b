package sg.vallavio.views.podcast;

import sg.vallavio.service.RadioactiveServiceClient;

final class ReconnectTask implements Runnable {
        final PlayTask playTask;
        /** {@code true} if the service was playing when the user go here; {@code false} if not. */
        private final boolean wasPlaying;

        /** The active music service. */
        private final RadioactiveServiceClient serviceClient;

        ReconnectTask(PlayTask playTask, boolean wasPlaying, RadioactiveServiceClient serviceClient) {
            this.playTask = playTask;
            this.wasPlaying = wasPlaying;
            this.serviceClient = serviceClient;
        }

        @Override
        public void run() {
            // Reconnect back to the live stream.
            playTask.podcastView.player = null;
            playTask.podcastView.updatePlayIcon();
            // The live service is touched only when it was playing before the podcast started.
            if (wasPlaying) {
                serviceClient.resumePlayback();
                playTask.podcastView.showToast("Reconnecting to live stream...");
            }
        }
    }
