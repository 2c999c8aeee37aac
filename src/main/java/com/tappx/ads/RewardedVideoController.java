/*
 * Loads a rewarded video through an AdContainer and shows it in RewardedVideoActivity. request
 * loads only when the device is online, and onVastLoaded keeps the returned ad and reports ready
 * or failed to the listener. show registers a callback with CallbackRegistry once, sets the ad's
 * orientation and passes the callback id to the activity; the callback forwards shown, clicked,
 * closed, rewarded and video-complete events to the listener when one is set. destroy unregisters
 * that callback and clears the listener.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.RewardedVideoActivity;

public class RewardedVideoController implements AdContainer.Listener {

    public interface RewardedVideoListener {

        public void onAdReady();

        public void onAdShown();

        public void onAdClicked();

        public void onAdClosed();

        public void onLoadFailed();

        public void onVideoComplete();

        public void onRewarded();


    }

    /**
     * Every forwarding method checks listener for null, since it may never be set or may be
     * cleared by destroy.
     */
    private Registry2.RegistryCallback callback = new Registry2.RegistryCallback() {
        @Override
        public void onAdShown() {
            if(RewardedVideoController.this.listener != null) {
                RewardedVideoController.this.listener.onAdShown();
            }
        }

        @Override
        public void onAdClicked() {
            if(RewardedVideoController.this.listener != null) {
                RewardedVideoController.this.listener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if(RewardedVideoController.this.listener != null) {
                RewardedVideoController.this.listener.onAdClosed();
            }
        }

        @Override
        public void onRewarded() {
            if(RewardedVideoController.this.listener != null) {
                RewardedVideoController.this.listener.onRewarded();
            }
        }

        @Override
        public void onVideoComplete() {
            if(RewardedVideoController.this.listener != null) {
                RewardedVideoController.this.listener.onVideoComplete();
            }
        }
    };

    /**
     * Null until the first show; later shows reuse the same registered callback id.
     */
    private Integer cacheId = null;

    private final Context context;
    private final AdContainer adController;

    private VastAd rewardedVideo;
    private RewardedVideoListener listener;

    public RewardedVideoController(Context context, AdContainer adController) {
        this.context = context;
        this.adController = adController;
    }

    private void unregisterCache() {
        if(cacheId != null) {
            CallbackRegistry.unregister(cacheId);
            listener = null;
        }
    }

    public boolean show() {
        // Returns false, without registering anything, until a video has been loaded.
        if(rewardedVideo == null) return false;

        if(cacheId == null) {
            cacheId = CallbackRegistry.register(callback);
        }

        setOrientation(rewardedVideo);
        RewardedVideoActivity.startVast(context, rewardedVideo, cacheId);
        return true;
    }

    public void setListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public void request(AdRequest request) {
        if(!isConnected()) {
            // Offline requests return silently, with no onLoadFailed callback.
            return;
        }

        adController.load(request, this, context);
    }

    @Override
    public void onVastLoaded(VastAd rewardedVideo) {
        if(rewardedVideo != null) {
            this.rewardedVideo = rewardedVideo;
            if(listener != null) {
                listener.onAdReady();
            }
        } else if(this.listener != null) {
            this.listener.onLoadFailed();
        }
    }

    private void setOrientation(VastAd interstitial) {
        boolean rotationEnabled;

        try {
            // ACCELEROMETER_ROTATION is 1 when auto-rotate is on; a missing setting defaults to 0,
            // and any exception counts as off.
            int rotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            rotationEnabled = rotation == 1;
        } catch(Exception e) {
            rotationEnabled = false;
        }

        if(rotationEnabled) {
            interstitial.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            // Without auto-rotate, an Activity context that has requested an orientation locks the
            // video to the current one; otherwise the video follows the activity behind it.
            boolean hasFixedOrientation = context instanceof Activity
                    && ((Activity)context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

            interstitial.setOrientation(hasFixedOrientation ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
    }

    public void destroy() {
        unregisterCache();
    }

    private boolean isConnected() {
        return NetworkUtils.isOnline(context);
    }
}
