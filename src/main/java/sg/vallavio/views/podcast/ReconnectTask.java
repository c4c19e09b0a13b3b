package sg.vallavio.views.podcast;

import sg.vallavio.service.RadioactiveServiceClient;

final class ReconnectTask implements Runnable {
        final PlayTask outer;
        /** {@code true} if the service was playing when the user go here; {@code false} if not. */
        private final boolean wasPlaying;

        /** The active music service. */
        private final RadioactiveServiceClient stream;

        ReconnectTask(PlayTask outer, boolean wasPlaying, RadioactiveServiceClient stream) {
            this.outer = outer;
            this.wasPlaying = wasPlaying;
            this.stream = stream;
        }

        @Override
        public void run() {
            // Reconnect back to the live stream.
            outer.outer.player = null;
            outer.outer.updatePlayIcon();
            // The live service is touched only when it was playing before the podcast started.
            if (wasPlaying) {
                stream.pausePlayback();
                outer.outer.showToast("Reconnecting to live stream...");
            }
        }
    }
