/*
 * Strips options from an ad unit string and applies them to the AdRequest.
 */
package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

/**
 * Parses the ad unit string and applies the params it carries to the request
 */

public class UrlParamParser {

    public UrlParamParser() {}

    public String parseAdUnit(String placement, AdRequest adRequest) {
        String validAdUnit = placement;

        // A trailing "|1" enables test ads, e.g. "abc:t=0|1" becomes "abc:t=0" with test ads on;
        // the "t=0" below then turns them off again.
        if (placement.endsWith("|1")) {
            validAdUnit = placement.substring(0, placement.length() - 2);
            adRequest.useTestAds(true);
        }

        if (validAdUnit.contains(":")) {
            final String[] adUnitParams = validAdUnit.split(":");

            validAdUnit = adUnitParams[0];
            for (int i = 1; i < adUnitParams.length; i++) {
                // Only the first two pieces count, e.g. "e=a=b" sets endpoint "a"; a piece without
                // "=" is skipped.
                final String[] param = adUnitParams[i].split("=");
                if (param.length >= 2) {
                    applyParam(param[0], param[1], adRequest);
                }
            }

            // Handles "|1" on the unit part itself, e.g. "abc|1:e=x" returns "abc" with test ads
            // on.
            if (validAdUnit.endsWith("|1")) {
                validAdUnit = validAdUnit.substring(0, validAdUnit.length() - 2);
                adRequest.useTestAds(true);
            }
        }

        return validAdUnit;
    }

    private void applyParam(String key, String value, AdRequest adRequest) {
        switch(key) {
            case "t":
                adRequest.useTestAds("1".equals(value));
                break;
            case "e":
                if (!value.isEmpty()) {
                    adRequest.setEndpoint(value);
                }
                break;
        }
    }
}
