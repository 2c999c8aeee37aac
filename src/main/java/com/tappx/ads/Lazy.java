package com.tappx.ads;

/**
 * Builds its value on the first get() and returns the same value afterwards.
 */
public class Lazy<T> {
    private final Initializer<T> initializer;
    private volatile T value;

    public Lazy(Initializer<T> initializer) {
        this.initializer = initializer;
    }

    public T get() {
        T result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    value = result = initializer.create();
                }
            }
        }
        return result;
    }

    public interface Initializer<T> {
        T create();
    }
}
