package media.decoder;

import l1.x_2;

/**
 * Returns the x_2 built for the given sample buffer.
 */
public interface SampleBufferFactory {
    x_2 create(SampleBuffer sampleBuffer);
}
