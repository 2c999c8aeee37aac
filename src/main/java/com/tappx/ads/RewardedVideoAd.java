/*
 * Drives a rewarded-video ad through a loader and a refresh timer, forwarding load and playback
 * events to a TappxRewardedVideoListener. A successful load replaces any previous player, attaches
 * the playback callback and arms the timer for the response's expiry. When the timer fires, the ad
 * is reloaded with skipNextLoad set, so the listener hears nothing of that reload's success or
 * failure. onRequest and destroy tear down the current player and pause the timer, and loader
 * results arriving after destroy are dropped.
 */
package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxRewardedVideo;
import com.tappx.sdk.android.TappxRewardedVideoListener;

public class RewardedVideoAd extends BaseAd {

    private final TappxRewardedVideo rewardedVideo;

    /**
     * Player for the currently loaded ad; isAdLoaded is true exactly when this is non-null.
     */
    private VideoPlayer2 loadedAd;
    private TappxRewardedVideoListener listener;
    private final AdLoader3 loader;
    private final RefreshTimer timer;
    /**
     * Set for a reload started by expiry; the next load result clears it instead of reaching the
     * listener, so each arming absorbs one result.
     */
    private boolean skipNextLoad;
    private boolean showOnLoad;

    private final RefreshTimer.TickListener timerCallback = new RefreshTimer.TickListener() {

        @Override
        public final void onTick() {

            onTimeout();
        }
    };

    private AdLoader3.LoaderListener loaderCallback = new AdLoader3.LoaderListener() {

        @Override
        public final void onSuccess(final AdResponse response, final VideoPlayer2 _loadedAd) {
                // destroyed comes from BaseAd; a late result attaches no player and fires no
                // event.
                if(destroyed) {
                    return;
                }
                boolean shouldRefresh = false;

                // The previous player is destroyed before the new one is stored, so only one
                // player holds playbackCallback.
                cancelLoadedAd();
                loadedAd = _loadedAd;
                loadedAd.addListener(playbackCallback);
                scheduleTimer(response);
                // Read before onLoaded because onLoaded resets skipNextLoad; reading it afterwards
                // would treat a silent reload like a normal load. With auto-show on, a normal load
                // is released by refreshAd right after the listener is told.
                shouldRefresh = isAutoShow() && !isSkipNextLoad();
                onLoaded();

                if (shouldRefresh) {
                    refreshAd();
                }
        }

        @Override
        public final void onFailure(final LoadError error) {
            if(destroyed) {
                return;
            }
            notifyLoadFailed(toAdError(error));
        }
    };

    private VideoPlayer2.PlayerListener playbackCallback = new VideoPlayer2.PlayerListener() {

        @Override
        public final void onStart(final VideoEvent _event) {

            if (listener != null) {
                listener.onRewardedVideoStart(rewardedVideo);
            }
        }

        @Override
        public final void onCompleted(final VideoEvent _event) {

            if (listener != null) {
                listener.onRewardedVideoCompleted(rewardedVideo);
            }
        }

        @Override
        public final void onError(final VideoEvent _event) {

            if (listener != null) {
                listener.onRewardedVideoPlaybackFailed(rewardedVideo);
            }
        }

        @Override
        public final void onClosed(final VideoEvent _event) {

            if (listener != null) {
                listener.onRewardedVideoClosed(rewardedVideo);
            }
        }

        @Override
        public final void onClicked(final VideoEvent _event) {

            if (listener != null) {
                listener.onRewardedVideoClicked(rewardedVideo);
            }
        }
    };


    public RewardedVideoAd(final TappxRewardedVideo _rewardedVideo, final Context _context) {

        super(_context, AdType.REWARDED_VIDEO);

        this.rewardedVideo = _rewardedVideo;

        SdkModules modules = SdkModules.getInstance(_context);

        loader = modules.createRequestLoader();
        loader.setListener(loaderCallback);

        timer = modules.createConfig();
        timer.setListener(timerCallback);
    }

    /**
     * The flag is set before load starts, so this load's outcome is absorbed by onLoaded or
     * notifyLoadFailed.
     */
    private void armSkipFlag() {

        skipNextLoad = true;
        load();
    }

    private void onLoaded() {
        if (skipNextLoad) {
            skipNextLoad = false;
        } else {
            if (listener != null) {
                listener.onRewardedVideoLoaded(rewardedVideo);
            }
        }
    }

    private void onTimeout() {

        // Pausing first stops the timer firing again while the reload is pending; scheduleTimer
        // rearms it if the reload succeeds.
        timer.pause();
        armSkipFlag();
    }

    private void releaseAd() {

        // Detaches rather than destroys the player: the timer is paused, playbackCallback removed
        // and the reference dropped; with no ad held nothing happens.
        if (isAdLoaded()) {
            timer.pause();

            if (this.loadedAd != null) {
                this.loadedAd.removeListener(playbackCallback);
                this.loadedAd = null;
            }
        }
    }

    /**
     * Unlike releaseAd, this destroys the player and leaves the timer untouched.
     */
    private void cancelLoadedAd() {
        if (this.loadedAd != null) {
            this.loadedAd.destroy();
            this.loadedAd = null;
        }
    }

    @Override
    public void loadAd(final ResponseState responseState) {

        loader.load(getAdType(), responseState);
    }

    @Override
    public void onResume() {
        super.onResume();
        loader.resume();
    }

    public boolean isAdLoaded() {

        return this.loadedAd != null;
    }

    public void refreshAd() {

        releaseAd();
    }

    public void setListener(final TappxRewardedVideoListener _listener) {

        this.listener = _listener;
    }

    private void notifyLoadFailed(final TappxAdError error) {
        if (skipNextLoad) {
            skipNextLoad = false;
        } else {
            if (listener != null) {
                listener.onRewardedVideoLoadFailed(rewardedVideo, error);
            }
        }
    }

    @Override
    public void onLoadFailed(final TappxAdError error) {

        // Same rule as notifyLoadFailed: a failure during a silent reload only clears the flag.
        if (skipNextLoad) {
            skipNextLoad = false;
        } else {
            if (listener != null) {
                listener.onRewardedVideoLoadFailed(rewardedVideo, error);
            }
        }
    }

    @Override
    public void onRequest(final AdRequest _request) {

        // A new request discards any loaded player, stops the expiry timer and clears
        // skipNextLoad, so this request's result reaches the listener before BaseAd handles it.
        cancelLoadedAd();
        timer.pause();
        skipNextLoad = false;
        super.onRequest(_request);
    }

    @Override
    public void destroy() {

        super.destroy();
        // The listener is cleared before the player is destroyed, so any playback callback raised
        // during teardown finds no listener.
        setListener(null);
        cancelLoadedAd();
        loader.destroy();
        timer.pause();
    }

    // Reloads the ad once it expires; an already expired ad stops the timer
    private void scheduleTimer(AdResponse adResponse) {

        // Example: an expiry 10000 ms after now gives timeToExpire 10000 and onTimeout fires in
        // about 10 s; an expiry at or before now gives 0 or less, so no automatic reload is
        // scheduled.
        final long timeToExpire = adResponse.getExpiryTime() - System.currentTimeMillis();
        final boolean hasTimeToExpire = timeToExpire > 0;

        if (hasTimeToExpire) {
            timer.setInterval(timeToExpire);
            timer.restart();
        } else {
            timer.pause();
        }
    }

    public void setAutoShow(final boolean autoShow) {

        showOnLoad = autoShow;
    }

    private boolean isAutoShow() {

        return showOnLoad;
    }

    private boolean isSkipNextLoad() {

        return skipNextLoad;
    }
}
