/*
 * Loads video ads for an AdRequest2 through a VideoPlayer, using a loader built by
 * VideoLoaderFactory with a shared StringCallback. load() sets the dependencies' ad unit id from
 * the request's template, then creates a new player and hands it the request, the callback and
 * this loader. pause() and resume() reach the player only after load() has created one.
 */
package com.tappx.ads;

import android.content.Context;

public class VideoLoader extends AdLoader2<AdRequest2> {

    private VideoPlayer player; 

    public static class VideoLoaderFactory implements AdLoader2.AdLoaderFactory<AdRequest2> {
        private final StringCallback dependencies;

        public VideoLoaderFactory(StringCallback dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public AdLoader2<AdRequest2> create() {
            return new VideoLoader(dependencies);
        }
        @Override
        public boolean isSupported(AdResponse response) {
            return response instanceof AdRequest2;
        }
    }

    public VideoLoader(StringCallback dependencies) {
        super(dependencies);
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void load(Context context, Callback callback, AdRequest2 request) {
        getDependencies().setAdUnitId(request.getTemplate());
        player = new VideoPlayer(context);
        player.load(request, callback, this);
    }

    @Override
    public long getTimeout(AdRequest2 request) {
        int timeout = request.getTimeoutMs();
        // A timeout of 0 or below, such as -1, falls back to Defaults.DEFAULT_TIMEOUT.
        return timeout > 0 ? timeout : Defaults.DEFAULT_TIMEOUT;
    }
}
