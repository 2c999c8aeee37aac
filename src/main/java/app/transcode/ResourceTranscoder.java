package app.transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for transforming one type of resource to another.
 */
public interface ResourceTranscoder<Z, R> {
    /**
     * Transcode the given resource and return a transcoded resource.
     *
     * @param toTranscode The resource to transcode.
     * @param options The options to apply when transcoding.
     */
    Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
