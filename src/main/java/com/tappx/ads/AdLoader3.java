package com.tappx.ads;

/**
 * Turns the ads of a server response into a loaded ad.
 */
public interface AdLoader3 {
    void setListener(LoaderListener listener);

    void load(AdType adType, ResponseState responseState);

    void resume();

    void destroy();

    interface LoaderListener {
        void onSuccess(AdResponse response, VideoPlayer2 loadedAd);

        void onFailure(LoadError error);
    }
}
