/*
 * Builds an https VAST URL on a given host and appends query parameters for the device, app,
 * advertising ID and privacy strings. Each source is optional, and a null one just leaves its
 * parameters out. The parameters go in a fixed order: os first, then device, app, ifa and lmt, and
 * last gdpr_consent and us_privacy.
 */
package com.tappx.ads;

import android.net.Uri;

import com.tappx.sdk.android.vastgenerator.TappxVastGeneratorRequest;

/**
 * Builds request URLs carrying the device, app, advertising-ID and privacy parameters.
 */
public class UrlBuilder {
    private final DeviceInfo deviceInfo;
    private final AppInfo appInfo;
    private final AdvertisingIdProvider advertisingIdProvider;
    private final PrivacySettings privacySettings;

    public UrlBuilder() {
        // With every source null, the query is just os=android.
        this(null, null, null, null, null, null);
    }

    public UrlBuilder(DeviceInfo deviceInfo, AppInfo appInfo, AdvertisingIdProvider advertisingIdProvider,
                      PrivacySettings privacySettings, LocationProvider locationProvider, UserSettings userSettings) {
        this.deviceInfo = deviceInfo;
        this.appInfo = appInfo;
        this.advertisingIdProvider = advertisingIdProvider;
        this.privacySettings = privacySettings;
    }

    /**
     * The VAST ad-tag URL on the request's host. Blocking: it reads the advertising ID.
     */
    public String build(TappxVastGeneratorRequest request) {
        // The host string becomes the authority, so it may carry a port. Uri.Builder makes the
        // path absolute and encodes the query values.
        Uri.Builder builder = new Uri.Builder().scheme("https").authority(request.getHostUrl()).path("vast");
        appendParams(builder);
        return builder.build().toString();
    }

    public void appendParams(Uri.Builder builder) {
        builder.appendQueryParameter("os", "android");
        if (deviceInfo != null) {
            builder.appendQueryParameter("mk", deviceInfo.manufacturer)
                    .appendQueryParameter("md", deviceInfo.model)
                    .appendQueryParameter("ov", deviceInfo.osVersion)
                    .appendQueryParameter("lang", deviceInfo.language);
        }
        if (appInfo != null) {
            builder.appendQueryParameter("app", appInfo.packageName);
        }
        if (advertisingIdProvider != null) {
            AdvertisingIdProvider.AdvertisingInfo info = advertisingIdProvider.getAdvertisingInfo();
            // The advertising pair is sent only when an ID is known; lmt is 1 when limit ad
            // tracking is on, and 0 otherwise.
            if (info != null && info.getId() != null) {
                builder.appendQueryParameter("ifa", info.getId())
                        .appendQueryParameter("lmt", info.isLimitAdTrackingEnabled() ? "1" : "0");
            }
        }
        if (privacySettings != null) {
            appendIfSet(builder, "gdpr_consent", privacySettings.getGdprConsent());
            appendIfSet(builder, "us_privacy", privacySettings.getUsPrivacy());
        }
    }

    private static void appendIfSet(Uri.Builder builder, String key, String value) {
        // A null privacy string is skipped rather than sent empty.
        if (value != null) {
            builder.appendQueryParameter(key, value);
        }
    }
}
