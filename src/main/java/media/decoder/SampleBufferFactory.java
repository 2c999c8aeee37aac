package media.decoder;

import androidx.media3.common.Metadata;

/**
 * Returns the Metadata built for the given sample buffer.
 */
public interface SampleBufferFactory {
    Metadata create(SampleBuffer sampleBuffer);
}
