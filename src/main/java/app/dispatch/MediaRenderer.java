/*
 * Declares the renderer contract the player calls into. It covers the lifecycle calls initialize,
 * enable, start, stop, disable, reset and release, a render call for each step, and stream
 * replacement. It also covers queries for state, position, readiness and end of stream. Extending
 * PlayerMessage.Target lets player messages be delivered to renderers.
 */
package app.dispatch;

import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.MediaClock;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.RendererConfiguration;
import androidx.media3.exoplayer.hls.SampleQueueMappingException;
import androidx.media3.common.util.Clock;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.exoplayer.source.SampleStream;

public interface MediaRenderer extends PlayerMessage.Target {

    /**
     * Callback pair for a renderer's prepare and release events.
     */
    interface Listener {
        void onPrepared();

        void onReleased();
    }

    void disable();

    void enable(int i, PlayerId playerIdentity, Clock clock);

    MediaClock getMediaClock();

    RendererCapabilities getCapabilities();

    String getName();

    long getReadingPositionUs();

    SampleStream getStream();

    int getTrackType();

    /**
     * SampleQueueMappingException is the only checked error this call declares.
     */
    void maybeThrowStreamError() throws SampleQueueMappingException;

    /**
     * Does nothing by default, so implementations override it only when they hold resources to
     * free.
     */
    default void release() {
    }

    void render(long j, long j2) throws ExoPlaybackException;

    void reset();

    void setCurrentStreamFinal();

    void resetPosition(long positionUs);

    void setPlaybackParameters(PlaybackParameters playbackParameters);

    /**
     * Does nothing by default, so renderers that ignore speed changes need not override it.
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

    void replaceStream(Format[] streamFormats, SampleStream stream, long startPositionUs, long streamOffsetUs, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId);

    void initialize(RendererConfiguration rendererConfiguration, Format[] streamFormats, SampleStream stream, boolean mayRenderStartOfStream, boolean shouldSetAudioSessionSource, long positionUs, long streamOffsetUs, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId);

    void start();
}
