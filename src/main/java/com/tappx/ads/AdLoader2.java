/*
 * Subclasses supply load and getTimeout. The StringCallback given at construction stays available
 * to them through getDependencies, and pause and resume do nothing unless overridden. An
 * AdLoaderFactory checks a response with isSupported and makes loaders with create.
 */
package com.tappx.ads;

import android.content.Context;

/**
 * Loads one ad format from its server response.
 */
public abstract class AdLoader2<T> {
    private final StringCallback dependencies;

    public AdLoader2(StringCallback dependencies) {
        this.dependencies = dependencies;
    }

    public StringCallback getDependencies() {
        return dependencies;
    }

    public void pause() {
    }

    public void resume() {
    }

    public abstract void load(Context context, Callback callback, T response);

    public abstract long getTimeout(T response);

    public interface AdLoaderFactory<T> {
        AdLoader2<T> create();

        boolean isSupported(AdResponse response);
    }

    public interface Listener {
        void onError(LoadError error);
    }
}
