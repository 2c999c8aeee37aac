/*
 * Closes a Closeable quietly: null is ignored and an IOException from close is swallowed.
 */
package com.tappx.ads;

import java.io.Closeable;
import java.io.IOException;

public final class Utils {
    private Utils() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
