/*
 * Callers set a listener, call init with the format and ad unit to start loading, and call destroy
 * to end. In WebAdContainer, a callback that fires before setListener is lost.
 */
package com.tappx.ads;

import android.view.View;

/**
 * Container of an inline HTML ad.
 */
public interface AdContainer2 {
    void init(AdFormat format, String adUnitId, Object extras);

    void setListener(AdContainerListener listener);

    void addFriendlyObstruction(View view, ObstructionReason reason);

    void destroy();

    interface AdContainerListener {
        void onLoaded(View view);

        void onClicked();

        void onVisibilityChanged(boolean visible);

        void onExpanded();

        void onClosed();

        void onLoadFailed();
    }
}
