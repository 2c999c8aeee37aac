/*
 * Generic contract for setting and getting one value of type T.
 */
package com.tappx.ads;

public interface ValueHolder<T> {
        void setValue(T value);
        T getValue();
}
