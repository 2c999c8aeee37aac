/*
 * Base of the public ad objects: the constructor obtains an AdLoader from AppContainer and listens
 * to it, and load and onRequest send requests of the ad's type through it. Results come back
 * through the listener, which passes a response to loadAd or a mapped error to onLoadFailed.
 * destroy sets a flag that stops further loads and drops any later callbacks.
 */
package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;

/**
 * Base of the public ad objects: requests ads of its type from the server and hands the response
 * to the subclass.
 */
public abstract class BaseAd {
    protected final Context context;
    private final AdType adType;
    private final AdLoader requester;
    private AdRequest request;
    protected boolean destroyed;

    public BaseAd(Context context, AdType adType) {
        this.context = context;
        this.adType = adType;
        this.requester = AppContainer.getInstance(context).createAdRequester();
        // Both callbacks check destroyed, so a result arriving after destroy reaches neither
        // loadAd nor onLoadFailed.
        this.requester.setListener(new AdLoader.AdLoaderListener() {
            @Override
            public void onError(LoadError error) {
                if (!destroyed) {
                    onLoadFailed(toAdError(error));
                }
            }

            @Override
            public void onLoaded(ResponseState responseState) {
                if (!destroyed) {
                    loadAd(responseState);
                }
            }
        });
    }

    public AdType getAdType() {
        return adType;
    }

    /**
     * The request is kept so that later load calls reuse it.
     */
    public void onRequest(AdRequest request) {
        this.request = request;
        load();
    }

    /**
     * Requests again with the last request.
     */
    public void load() {
        if (destroyed) {
            return;
        }
        // Before any onRequest, a new default AdRequest is sent.
        requester.load(null, null, adType, request != null ? request : new AdRequest());
    }

    public void onResume() {
    }

    public void destroy() {
        // The flag is set before the loader is destroyed, so callbacks fired during or after that
        // are ignored.
        destroyed = true;
        requester.destroy();
    }

    /**
     * Maps the four named LoadError values one to one; any other value becomes UNSPECIFIED.
     */
    public TappxAdError toAdError(LoadError error) {
        switch (error) {
            case NO_FILL:
                return TappxAdError.NO_FILL;
            case NETWORK_ERROR:
                return TappxAdError.NETWORK_ERROR;
            case SERVER_ERROR:
                return TappxAdError.SERVER_ERROR;
            case DEVELOPER_ERROR:
                return TappxAdError.DEVELOPER_ERROR;
            default:
                return TappxAdError.UNSPECIFIED;
        }
    }

    public abstract void loadAd(ResponseState responseState);

    public abstract void onLoadFailed(TappxAdError error);
}
