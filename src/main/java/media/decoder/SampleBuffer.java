/*
 * Media3 DecoderInputBuffer subclass that adds a public, mutable timestampUs field.
 */
package media.decoder;

import androidx.media3.decoder.DecoderInputBuffer;

public final class SampleBuffer extends DecoderInputBuffer {
    public long timestampUs;

    public SampleBuffer() {
        super(1);
    }
}
