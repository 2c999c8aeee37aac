/*
 * Keeps transcoders keyed by input and output class and answers which output classes a given input
 * can reach, with lookups synchronized on the registry.
 */
package app.transcode;

import java.util.ArrayList;
import java.util.List;

public final class TranscoderRegistry {

    public final ArrayList<Entry<?, ?>> entries = new ArrayList<>();

    public static final class Entry<Z, R> {

        public final Class<Z> dataClass;
        public final Class<R> transcodeClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public Entry(Class<Z> dataClass, Class<R> transcodeClass,
                           ResourceTranscoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.transcodeClass = transcodeClass;
            this.transcoder = transcoder;
        }
    }

    public final synchronized <Z, R> List<Class<R>> getTranscodeClasses(
            Class<Z> dataClass, Class<R> resourceClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();
        // If the data already is a resourceClass (for example, Bitmap asked as Bitmap), the result
        // is just that class and entries are not scanned.
        if (resourceClass.isAssignableFrom(dataClass)) {
            transcodeClasses.add(resourceClass);
            return transcodeClasses;
        }
        for (Entry<?, ?> entry : entries) {
            // Each entry that accepts a supertype of dataClass and produces a subtype of
            // resourceClass adds one element. An empty result means no route, and two matching
            // entries give two elements.
            if (entry.dataClass.isAssignableFrom(dataClass)
                    && resourceClass.isAssignableFrom(entry.transcodeClass)) {
                transcodeClasses.add(resourceClass);
            }
        }
        return transcodeClasses;
    }

}
