/*
 * Turns a Bitmap resource into a byte[] resource by compressing it into memory, then releases the
 * source resource.
 */
package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/** A transcoder that compresses a bitmap into a JPEG byte array. */
public final class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {


    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapBytesTranscoder() {
        this.format = Bitmap.CompressFormat.JPEG;
        // 100 is the top of the 0 to 100 quality scale Bitmap.compress accepts.
        this.quality = 100;
    }

    @Override
    public final Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(format, quality, os);
        // Recycling must follow compress, since compress reads the bitmap's pixels; the returned
        // bytes no longer depend on the source.
        toTranscode.recycle();
        return new BytesResource(os.toByteArray());
    }
}
