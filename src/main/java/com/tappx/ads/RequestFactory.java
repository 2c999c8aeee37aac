/*
 * Turns an ad unit, type, size and developer AdRequest into request parameters.
 */
package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

public interface RequestFactory {
    AdRequestParams create(String adUnit, AdType adType, String adSize, AdRequest adRequest);
}
