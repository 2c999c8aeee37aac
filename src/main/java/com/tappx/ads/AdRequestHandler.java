/*
 * Loads ads and reports each outcome to a single listener. A call to load cancels any pending
 * request, builds request parameters through the factory, and hands them to the adapter with a
 * success callback and an error callback, then calls the tracker. The success path turns an empty
 * response into NO_FILL. The error path maps the adapter's error type onto a LoadError. Both paths
 * clear the pending handle before notifying, so cancel and destroy only reach the adapter while a
 * request is still outstanding.
 */
package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

/**
 * Requests ads through the adapter and reports the outcome to the listener
 */
public class AdRequestHandler implements AdLoader {

    /* Private variables */
    private final Adapter adapter;
    private final RequestFactory requestFactory;
    private AdLoaderListener listener;
    /**
     * Handle of the in-flight adapter request; null when idle, after cancel, or once either notify
     * method has run.
     */
    private Pending pendingCall;
    private final Tracker tracker;

    /* Constructors */
    public AdRequestHandler(Adapter adapter, RequestFactory requestFactory, Tracker tracker) {
        this.adapter = adapter;
        this.requestFactory = requestFactory;
        this.tracker = tracker;
    }

    /* Private methods */
    private void handleResult(ResponseState response) {
        // A response with no items counts as a failed fill rather than a success, so listeners
        // never get onLoaded with an empty item list.
        if (response.isItemsEmpty()) {
            notifyFailure(LoadError.NO_FILL);
        } else {
            notifySuccess(response);
        }
    }

    private void toLoadError(Adapter.ErrorType error) {
        switch (error) {
            case DEVELOPER_ERROR:
                notifyFailure(LoadError.DEVELOPER_ERROR);
                break;
            case SERVER_ERROR:
                notifyFailure(LoadError.SERVER_ERROR);
                break;
            case NO_FILL:
                notifyFailure(LoadError.NO_FILL);
                break;
            case NETWORK_ERROR:
                notifyFailure(LoadError.NETWORK_ERROR);
                break;
            // Any error type without its own case becomes UNSPECIFIED.
            default:
                notifyFailure(LoadError.UNSPECIFIED);
                break;
        }
    }

    private void handleError(Adapter.ErrorType error) {
        toLoadError(error);
    }

    /* AdLoader implementation */

    @Override
    public void setListener(AdLoaderListener adLoaderListener) {
        this.listener = adLoaderListener;
    }

    @Override
    public void load(String adUnit, String adSize, AdType adType, AdRequest adRequest) {
        // Cancelling first keeps at most one adapter request tracked per handler; the earlier
        // handle would otherwise be overwritten and could not be cancelled.
        cancel();

        final AdRequestParams requestParams = requestFactory.create(adUnit, adType, adSize, adRequest);
        pendingCall = adapter.request(requestParams, new SuccessCallback<ResponseState>() {
            @Override
            public void onSuccess(ResponseState responseState) {
                handleResult(responseState);
            }
        }, new Callback<Adapter.ErrorType>() {
            @Override
            public void onResult(Adapter.ErrorType result) {
                handleError(result);
            }
        });

        // tracker.track() runs right after the request is handed to the adapter, whatever its
        // later outcome.
        tracker.track();
    }

    public void cancel() {
        // Reads the field into a local so the null check and the adapter.cancel call see the same
        // handle.
        final Pending pending = pendingCall;

        if (pending != null) {
            adapter.cancel(pending);
            pendingCall = null;
        }
    }

    @Override
    public void destroy() {
        cancel();
    }

    /* Helper methods */

    public void notifyFailure(LoadError error) {
        pendingCall = null;
        // The listener is read once into a local; when none is set, the outcome is dropped and
        // only the pending handle is cleared.
        AdLoaderListener loaderListener = listener;

        if (loaderListener != null) {
            loaderListener.onError(error);
        }
    }

    public void notifySuccess(ResponseState response) {
        pendingCall = null;
        AdLoaderListener loaderListener = listener;

        if (loaderListener != null) {
            loaderListener.onLoaded(response);
        }
    }

}
