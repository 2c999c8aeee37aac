/*
 * Holds a context, a device-info provider and a response parser in public final fields set at
 * construction; no parsing happens in this class.
 */
package com.tappx.ads;

import android.content.Context;

/**
 * Parser of ad responses.
 */
public final class AdParser {
    public final Context context;
    public final DeviceInfo.Provider deviceInfoProvider;
    public final ResponseParser responseParser;

    public AdParser(Context context, DeviceInfo.Provider deviceInfoProvider, ResponseParser responseParser) {
        this.context = context;
        this.deviceInfoProvider = deviceInfoProvider;
        this.responseParser = responseParser;
    }
}
