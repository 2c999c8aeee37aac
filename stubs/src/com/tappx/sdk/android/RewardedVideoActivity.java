// Stand-in for the Tappx SDK's public activity com.tappx.sdk.android.RewardedVideoActivity (the
// SDK is not served by any registry); only the member the SDK's own code calls. The player UI of
// the activity is not part of this build.
package com.tappx.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tappx.ads.VastAd;

public class RewardedVideoActivity extends Activity {
    public static final String EXTRA_VAST = "tappx_vast";
    public static final String EXTRA_CALLBACK_ID = "tappx_callback_id";

    public static void startVast(Context context, VastAd vastAd, int callbackId) {
        Intent intent = new Intent(context, RewardedVideoActivity.class);
        intent.putExtra(EXTRA_VAST, vastAd);
        intent.putExtra(EXTRA_CALLBACK_ID, callbackId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
