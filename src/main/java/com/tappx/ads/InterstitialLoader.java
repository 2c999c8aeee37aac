/*
 * Loads interstitial ad data into a WebAdapter and reports the outcome to the controller's
 * listener. The factory creates loaders for any response that is an InterstitialAd, each sharing
 * one StringCallback. load configures the adapter with the ad's URL and size and starts loading;
 * destroy closes the adapter's handle and detaches its listener before destroying it.
 */
package com.tappx.ads;

import android.content.Context;

public class InterstitialLoader extends AdController<InterstitialAd> {

    public static final class InterstitialLoaderFactory implements Factory<InterstitialAd> {
        private final StringCallback callback;
        public InterstitialLoaderFactory(StringCallback callback) {
            this.callback = callback;
        }

        @Override
        public AdController<InterstitialAd> create() {
            return new InterstitialLoader(callback);
        }

        @Override
        public boolean supports(AdResponse adResponse) {
            return adResponse instanceof InterstitialAd;
        }
    }

    private WebAdapter webAdapter;
    private InterstitialAd adData;

    public InterstitialLoader(StringCallback callback) {
        super(callback);
    }

    @Override
    public void load(Context context, Listener listener, InterstitialAd adData) {
        Logger.debug("7qjY7245E0dfSy30XptPQ/SJdTfZfiiWf+eZ42wqMQY");
        this.adData = adData;

        String html = adData.getUrl();
        int w = adData.getWidth();
        int h = adData.getHeight();

        try {
            webAdapter = WebAdapter.Factory.getInstance(context);
            webAdapter.configure(html, w, h);
            webAdapter.setLoadListener(listener, new Runnable() {
                @Override
                public void run() {
                    // Reads the adData field when loading completes, so the content comes from the
                    // most recent load call.
                    getListener().onAdLoaded(InterstitialLoader.this.adData.getContent());
                }
            });

            webAdapter.loadAd();

        } catch(Exception | NoClassDefFoundError e) {
            e.printStackTrace();
            listener.onAdFailed(LoadError.NO_FILL);
        }
    }

    @Override
    public void destroy() {
        if(webAdapter != null) {
            Utils.close(webAdapter.getHandle());
            try {
                webAdapter.setLoadListener(null, null);
                webAdapter.destroy();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
