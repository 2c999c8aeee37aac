// Stand-in for the Tappx SDK's public interface com.tappx.sdk.android.TappxRewardedVideoListener
// (the SDK is not served by any registry).
package com.tappx.sdk.android;

public interface TappxRewardedVideoListener {
    void onRewardedVideoLoaded(TappxRewardedVideo rewardedVideo);

    void onRewardedVideoLoadFailed(TappxRewardedVideo rewardedVideo, TappxAdError error);

    void onRewardedVideoStart(TappxRewardedVideo rewardedVideo);

    void onRewardedVideoPlaybackFailed(TappxRewardedVideo rewardedVideo);

    void onRewardedVideoClicked(TappxRewardedVideo rewardedVideo);

    void onRewardedVideoClosed(TappxRewardedVideo rewardedVideo);

    void onRewardedVideoCompleted(TappxRewardedVideo rewardedVideo);
}
