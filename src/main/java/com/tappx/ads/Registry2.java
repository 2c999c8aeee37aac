package com.tappx.ads;

/**
 * Callbacks that the full-screen ad activity reports through CallbackRegistry.
 */
public final class Registry2 {
    private Registry2() {
    }

    public interface RegistryCallback {
        void onAdShown();

        void onAdClicked();

        void onAdClosed();

        void onRewarded();

        void onVideoComplete();
    }
}
