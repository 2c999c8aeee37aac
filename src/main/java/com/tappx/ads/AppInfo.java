package com.tappx.ads;

import android.content.Context;

/**
 * The host app, as named in requests.
 */
public final class AppInfo {
    public final String packageName;

    public AppInfo(Context context) {
        this.packageName = context.getPackageName();
    }
}
