/*
 * Each of request, fetch and sync builds one URL, adds one request to the network queue and
 * answers later through the callbacks it was given. Only request returns a Pending; its cancel
 * withdraws the queued request, and cancel(Pending) just forwards to it. Consent fetch and sync
 * always use the SDK base URL. Failures reach ad callers as an ErrorType, but reach consent
 * callers as null.
 */
package com.tappx.ads;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ad server client over the SDK's HTTP queue. Paths under the base URL: "ad" for ad requests
 * (JSON {"ads": [{"format", "expiry" (epoch ms), ...}, ...]}), "consent" for the consent page
 * (JSON {"applies", "html", "url"}) and "consent/sync" for the answer. A request's own endpoint
 * replaces the base.
 */
public class AdRepositoryImpl implements AdRepository {
    private final RequestQueue network;
    private final RequestParams.Factory paramsFactory;
    private final InterstitialModule.Factory interstitialFactory;
    private final BannerModule.Factory bannerFactory;
    private final AdOptions.Builder optionsBuilder;

    public AdRepositoryImpl(RequestQueue network, RequestParams.Factory paramsFactory, InterstitialModule.Factory interstitialFactory,
                            BannerModule.Factory bannerFactory, AdOptions.Builder optionsBuilder) {
        this.network = network;
        this.paramsFactory = paramsFactory;
        this.interstitialFactory = interstitialFactory;
        this.bannerFactory = bannerFactory;
        this.optionsBuilder = optionsBuilder;
    }

    @Override
    public Pending request(AdRequestParams params, final SuccessCallback<ResponseState> onSuccess, final Callback<ErrorType> onError) {
        String base = params.endpoint != null ? params.endpoint : TappxUrls.getBaseUrl();
        // For example, test ads off, unit "u1" and no size give ad?type=<adType
        // name>&test=0&unit=u1; unit and size are left out when null.
        Uri.Builder url = Uri.parse(base).buildUpon().appendEncodedPath("ad")
                .appendQueryParameter("type", params.adType.name())
                .appendQueryParameter("test", params.testAds ? "1" : "0");
        if (params.adUnit != null) {
            url.appendQueryParameter("unit", params.adUnit);
        }
        if (params.adSize != null) {
            url.appendQueryParameter("size", params.adSize);
        }
        final JsonRequest request = new JsonRequest(url.build().toString(), new Result.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                ResponseState state = new ResponseState();
                JSONArray ads = json.optJSONArray("ads");
                // Entries of "ads" that are not JSON objects are skipped, and the rest keep array
                // order. A missing "ads" gives an empty item list, which is still passed to
                // onSuccess.
                for (int i = 0; ads != null && i < ads.length(); i++) {
                    JSONObject ad = ads.optJSONObject(i);
                    if (ad != null) {
                        state.getItems().add(toResponse(ad));
                    }
                }
                state.updateStatus(true, 0, null);
                onSuccess.onSuccess(state);
            }
        }, new Result.ErrorListener() {
            @Override
            public void onError(AdLoadException error) {
                onError.onResult(toErrorType(error));
            }
        });
        network.add(request);
        return new Pending() {
            @Override
            public void cancel() {
                request.cancel();
            }
        };
    }

    @Override
    public void cancel(Pending pending) {
        pending.cancel();
    }

    @Override
    public void fetch(final Callback<ConsentFetcher.Response> onResult, final Callback<Void> onError) {
        String url = Uri.parse(TappxUrls.getBaseUrl()).buildUpon().appendEncodedPath("consent").build().toString();
        network.add(new JsonRequest(url, new Result.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // "applies" is false when absent. isNull is also true for a missing key, so an
                // absent or JSON-null "html" or "url" becomes null rather than an empty string.
                onResult.onResult(new ConsentFetcher.Response(json.optBoolean("applies", false),
                        json.isNull("html") ? null : json.optString("html"),
                        json.isNull("url") ? null : json.optString("url")));
            }
        }, new Result.ErrorListener() {
            @Override
            public void onError(AdLoadException error) {
                onError.onResult(null);
            }
        }));
    }

    @Override
    public void sync(long elapsedSeconds, ConsentAnswer answer, final Callback<Void> onSuccess, final Callback<Void> onError) {
        // For example, 30 seconds and GRANTED_USER give consent/sync?elapsed=30&answer=1.
        String url = Uri.parse(TappxUrls.getBaseUrl()).buildUpon().appendEncodedPath("consent/sync")
                .appendQueryParameter("elapsed", String.valueOf(elapsedSeconds))
                .appendQueryParameter("answer", String.valueOf(toCode(answer)))
                .build().toString();
        // The response body is not used; success and failure both pass null to their callbacks.
        network.add(new UrlRequest(url, new Result.SuccessListener<Void>() {
            @Override
            public void onSuccess(Void value) {
                onSuccess.onResult(null);
            }
        }, new Result.ErrorListener() {
            @Override
            public void onError(AdLoadException error) {
                onError.onResult(null);
            }
        }));
    }

    /**
     * "format" names the kind of ad: "interstitial" (markup in "html"), "inline" (markup in
     * "html", size in dp) or anything else for a video ad.
     */
    private static AdResponse toResponse(JSONObject ad) {
        // Missing fields fall back to 0 for expiry, width and height, and to an empty format,
        // which matches neither branch below.
        long expiry = ad.optLong("expiry", 0L);
        String format = ad.optString("format");
        int width = ad.optInt("width");
        int height = ad.optInt("height");
        if (AdFormat.INTERSTITIAL.toTypeString().equals(format)) {
            return new InterstitialAd(expiry, ad.optString("html"), width, height);
        }
        if (AdFormat.INLINE.toTypeString().equals(format)) {
            // A missing "unit" stays null and a missing "timeout" is 0.
            return new AdRequest2(expiry, ad.optString("unit", null), ad.optString("html"), width, height, ad.optInt("timeout"));
        }
        // Any other format keeps only the expiry.
        return new AdResponse(expiry);
    }

    /**
     * The codes the consent state is stored with: -2 to 2.
     */
    private static int toCode(ConsentAnswer answer) {
        // Any constant other than the four named gives 0, and a null answer makes the switch throw
        // NullPointerException.
        switch (answer) {
            case DENIED_DEVELOPER:
                return -2;
            case DENIED_USER:
                return -1;
            case GRANTED_USER:
                return 1;
            case GRANTED_DEVELOPER:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * For SERVER_ERROR, an httpCode of 404 gives DEVELOPER_ERROR, while 500 or 0 gives
     * SERVER_ERROR. Error types with no case here become UNSPECIFIED.
     */
    private static ErrorType toErrorType(AdLoadException error) {
        switch (error.getErrorType()) {
            case NETWORK_ERROR:
                return ErrorType.NETWORK_ERROR;
            case NO_FILL:
                return ErrorType.NO_FILL;
            case SERVER_ERROR:
                // A rejected request (4xx) is the developer's, anything else the server's.
                return error.httpCode >= 400 && error.httpCode < 500 ? ErrorType.DEVELOPER_ERROR : ErrorType.SERVER_ERROR;
            default:
                return ErrorType.UNSPECIFIED;
        }
    }
}
