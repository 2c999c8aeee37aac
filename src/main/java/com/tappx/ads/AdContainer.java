package com.tappx.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.widget.FrameLayout;

import com.tappx.sdk.android.AdRequest;

/**
 * View that holds a full-screen ad, and loads the VAST ad it shows. The VAST document is asked
 * for at "vast" under the request's endpoint, or under the SDK's base URL.
 */
public class AdContainer extends FrameLayout {

    public AdContainer(Context context, boolean background) {
        super(context);
        if (background) {
            setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * Reports the loaded ad, or null when none could be loaded.
     */
    public void load(AdRequest request, final Listener listener, Context context) {
        String base = request != null && request.getEndpoint() != null ? request.getEndpoint() : TappxUrls.getBaseUrl();
        String url = Uri.parse(base).buildUpon().appendEncodedPath("vast")
                .appendQueryParameter("test", request != null && request.isUseTestAds() ? "1" : "0")
                .build().toString();
        AppContainer.getInstance(context).getNetworkProvider().add(new VastRequest(url, new Result.SuccessListener<String>() {
            @Override
            public void onSuccess(String xml) {
                boolean empty = xml == null || !xml.contains("<VAST");
                listener.onVastLoaded(empty ? null : new VastAd(xml));
            }
        }, new Result.ErrorListener() {
            @Override
            public void onError(AdLoadException error) {
                listener.onVastLoaded(null);
            }
        }));
    }

    public interface Listener {
        void onVastLoaded(VastAd vastAd);
    }
}
