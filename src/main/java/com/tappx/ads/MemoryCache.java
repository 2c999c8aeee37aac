package com.tappx.ads;

/**
 * Holds a value for the life of the process; it never expires.
 */
public class MemoryCache<T> implements ValueHolder<T> {
    private volatile T value;

    @Override
    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }
}
