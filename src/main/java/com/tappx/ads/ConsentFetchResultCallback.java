package com.tappx.ads;

/**
 * Turns the server's consent answer into the fetch callback: a page to show when consent applies,
 * declined otherwise.
 */
public final class ConsentFetchResultCallback implements Callback<ConsentFetcher.Response> {
    public final ConsentFetcher fetcher;
    public final ConsentFetcher.FetchCallback callback;

    public ConsentFetchResultCallback(ConsentFetcher fetcher, ConsentFetcher.FetchCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onResult(ConsentFetcher.Response response) {
        // A page is needed to ask; without one the answer counts as not applying.
        if (response != null && response.applies && response.html != null) {
            callback.onAccepted(response.html, response.url);
        } else {
            callback.onDeclined();
        }
    }
}
