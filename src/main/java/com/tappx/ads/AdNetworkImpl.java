/*
 * Holds the eight parts handed to its constructor in public final fields, each set once. The class
 * has no methods of its own, and the AdNetwork interface it implements declares none, so callers
 * read the parts straight off the fields.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Video ad network of the SDK.
 */
public final class AdNetworkImpl implements AdNetwork {
    public final Context context;
    public final AdRequestFactory requestFactory;
    public final AdCache adCache;
    public final SharedPreferences prefs;
    public final AdParser adParser;
    public final AdValidator adValidator;
    public final UrlBuilder requestBuilder;
    public final AdEventLogger eventLogger;

    public AdNetworkImpl(Context context, AdRequestFactory requestFactory, AdCache adCache, SharedPreferences prefs, AdParser adParser, AdValidator adValidator, UrlBuilder requestBuilder, AdEventLogger eventLogger) {
        this.context = context;
        this.requestFactory = requestFactory;
        this.adCache = adCache;
        this.prefs = prefs;
        this.adParser = adParser;
        this.adValidator = adValidator;
        this.requestBuilder = requestBuilder;
        this.eventLogger = eventLogger;
    }
}
