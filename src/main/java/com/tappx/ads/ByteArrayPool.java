package com.tappx.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Pool of reusable byte arrays to reduce allocations.
 * Evicts oldest buffers when total size exceeds the limit.
 */
public class ByteArrayPool {

    /** Max total size (in bytes) of all pooled buffers */
    private final int sizeLimit;

    /** Buffers in FIFO order for eviction */
    private final List<byte[]> evictionQueue = new ArrayList<>();

    /** Buffers sorted by size (smallest first) */
    private final List<byte[]> bySize = new ArrayList<>(64);

    /** Current total size of all pooled buffers */
    private int currentSize = 0;

    /** Compare buffers by size for sorting */
    public static final Comparator<byte[]> BY_SIZE = new Comparator<byte[]>() {
        @Override
        public final int compare(byte[] object1, byte[] object2) {
            // Both lengths are non-negative, so the difference cannot overflow.
            return object1.length - object2.length;
        }
    };

    /**
     * Create a pool with a size limit.
     *
     * @param sizeLimit Max total size in bytes
     */
    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * Get a buffer of at least the requested size.
     * Uses an existing one if available.
     *
     * @param len Min buffer size needed
     * @return Buffer with length >= len
     */
    public synchronized byte[] getBuf(int len) {
        // bySize is ascending, so the first fit is the smallest large-enough buffer: pooled 512,
        // 1024, 4096 with len 600 returns 1024.
        for (int i = 0; i < bySize.size(); i++) {
            byte[] buf = bySize.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                bySize.remove(i);
                evictionQueue.remove(buf);
                return buf;
            }
        }
        // With no fit, the new array is exactly len bytes and is not counted until returned.
        return new byte[len];
    }

    /**
     * Return a buffer to the pool.
     * Evicts old buffers if over the size limit.
     *
     * @param buf Buffer to return (ignored if null or too large)
     */
    public synchronized void returnBuf(byte[] buf) {
        // A buffer larger than the whole limit is dropped rather than added and evicted at once.
        if (buf != null && buf.length <= sizeLimit) {
            evictionQueue.add(buf);
            // On equal lengths binarySearch returns an existing index, and the new buffer is
            // inserted there, keeping the order sorted.
            int pos = Collections.binarySearch(bySize, buf, BY_SIZE);
            if (pos < 0) {
                pos = -pos - 1;
            }
            bySize.add(pos, buf);
            currentSize += buf.length;
            // Evicts the oldest buffers first. The buffer just added is never evicted, since its
            // length alone fits the limit.
            trimToSize();
        }
    }

    /** Remove old buffers until size is within limit */
    private synchronized void trimToSize() {
        while (currentSize > sizeLimit) {
            byte[] buffer = evictionQueue.remove(0);
            // Array equality is identity, so only this exact buffer is removed.
            bySize.remove(buffer);
            currentSize -= buffer.length;
        }
    }
}
