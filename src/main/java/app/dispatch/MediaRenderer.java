package app.dispatch;

import analytics.PlayerIdentity;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.hls.SampleQueueMappingException;
import common.Clock;
import media.MediaFormat;
import media.PlaybackParameters;
import source.SampleSource;

/**
 * A renderer is also a message target, so it can receive player messages.
 */
public interface MediaRenderer extends PlayerMessage.Target {

    interface Listener {
        void onPrepared();

        void onReleased();
    }

    void disable();

    void enable(int i, PlayerIdentity playerIdentity, Clock clock);

    MediaClock getMediaClock();

    RendererCapabilities getCapabilities();

    String getName();

    long getReadingPositionUs();

    SampleSource getStream();

    int getTrackType();

    void maybeThrowStreamError() throws SampleQueueMappingException;

    /**
     * Default is a no-op, so implementations that hold nothing need not override it.
     */
    default void release() {
    }

    void render(long j, long j2) throws ExoPlaybackException;

    void reset();

    void setCurrentStreamFinal();

    void resetPosition(long positionUs);

    void setPlaybackParameters(PlaybackParameters playbackParameters);

    /**
     * Default ignores speed changes; override only when rendering depends on playback speed.
     */
    default void setPlaybackSpeed(float currentPlaybackSpeed, float targetPlaybackSpeed) {
    }

    void stop();

    int getState();

    boolean isCurrentStreamFinal();

    boolean hasReadStreamToEnd();

    boolean isEnded();

    boolean isReady();

    default void enableMayRenderStartOfStream() {
    }

    /**
     * Swaps in a new stream and formats, with their start position and offset in microseconds.
     */
    void replaceStream(MediaFormat[] streamFormats, SampleSource stream, long startPositionUs, long streamOffsetUs, androidx.media3.exoplayer.source.i_2.b_2 mediaPeriodId);

    /**
     * Takes the initial formats, stream, starting position and stream offset in microseconds.
     */
    void initialize(RendererConfiguration rendererConfiguration, MediaFormat[] streamFormats, SampleSource stream, boolean mayRenderStartOfStream, boolean shouldSetAudioSessionSource, long positionUs, long streamOffsetUs, androidx.media3.exoplayer.source.i_2.b_2 mediaPeriodId);

    void start();
}
