package com.tappx.ads;

/**
 * Adapter of a mediated ad network.
 */
public interface AdAdapter {
    void init(AdLoader2.Listener listener, AdLoader2 loader, Runnable onLoaded);

    void setPlacement(String placement);

    void loadAd();

    void show();

    void destroy();
}
