package com.tappx.ads;

/**
 * Client of the ad server: ad requests, the consent page and the consent sync.
 */
public interface Adapter {
    Pending request(AdRequestParams params, SuccessCallback<ResponseState> onSuccess, Callback<ErrorType> onError);

    void cancel(Pending pending);

    void fetch(Callback<ConsentFetcher.Response> onResult, Callback<Void> onError);

    /**
     * @param elapsedSeconds seconds since the answer was given
     */
    void sync(long elapsedSeconds, ConsentAnswer answer, Callback<Void> onSuccess, Callback<Void> onError);

    enum ErrorType {
        DEVELOPER_ERROR,
        SERVER_ERROR,
        NO_FILL,
        NETWORK_ERROR,
        UNSPECIFIED
    }
}
