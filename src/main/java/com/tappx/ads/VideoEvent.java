package com.tappx.ads;

/**
 * Playback event of a video ad.
 */
public final class VideoEvent {
    public final VideoPlayer2 player;

    public VideoEvent(VideoPlayer2 player) {
        this.player = player;
    }

    /**
     * Makes players for video responses; their tracking URLs go to the callback.
     */
    public static final class Factory implements VideoPlayer2.Factory {
        private final StringCallback trackingCallback;

        public Factory(StringCallback trackingCallback) {
            this.trackingCallback = trackingCallback;
        }

        @Override
        public boolean isSupported(AdResponse response) {
            return response != null;
        }

        @Override
        public VideoPlayer2 create(AdResponse response) {
            return new VideoPlayer2(response);
        }
    }
}
