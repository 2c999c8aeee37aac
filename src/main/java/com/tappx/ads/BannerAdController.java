/*
 * Ad controller for banner responses of type AdRequest2. loadAd passes the response data string to
 * the callback from the base class, then starts an InlineAdLoader on it. release destroys that
 * loader and drops it. The nested factory creates a controller per response and accepts only
 * AdRequest2 instances.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.View;

public final class BannerAdController extends AdController<AdRequest2> {
    private InlineAdLoader controller;

    @Override
    public void release() {
        if (controller != null) {
            controller.destroy();
        }
        // Set to null even when it was already null, so a later onViewAttached skips the loader.
        controller = null;
    }

    @Override
    public void loadAd(Context context, Listener listener, AdRequest2 adResponse) {
        getCallback().onString(adResponse.getData());

        controller = new InlineAdLoader(context);
        controller.load(adResponse, listener);
    }

    @Override
    public long getTimeout(AdRequest2 adResponse) {
        // A positive per-response timeout wins; 0 or a negative value falls back to the base
        // default, e.g. 0 returns super.getTimeout.
        final int timeout = adResponse.getTimeout();
        if (timeout > 0) {
            return timeout;
        }

        return super.getTimeout(adResponse);
    }

    @Override
    public void onViewAttached(View view, ObstructionReason friendlyObstruction) {
        super.onViewAttached(view, friendlyObstruction);

        if (controller != null) {
            // Obstructions reach the loader only while one exists, that is after loadAd and before
            // release.
            controller.addFriendlyObstruction(view, friendlyObstruction);
        }
    }

    // DI
    public BannerAdController(StringCallback callback) {
        super(callback);
    }

    public static final class BannerAdFactory implements Factory<AdRequest2> {
        private final StringCallback callback;

        public BannerAdFactory(StringCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public AdController<AdRequest2> create() {
            return new BannerAdController(callback);
        }

        @Override
        public boolean supports(AdResponse response) {
            return response instanceof AdRequest2;
        }
    }
}
