/*
 * Turns webview lifecycle events into calls on an AdTracker. onShown, onAttachedToWindow,
 * onVisibilityChanged and onHidden call setState, which checks the current state and the attached
 * and visible flags before notifying the tracker and recording the new state. STARTED is reached
 * only from INITIALIZED once attached, IMPRESSED only from STARTED while visible, and STOPPED from
 * any state except INITIALIZED and STOPPED. Nothing happens while the tracker is disabled, and the
 * constructor ties that flag to measurable.
 */
package com.tappx.ads;

import android.view.View;

public class ImpressionTracker extends ViewTracker implements WebviewView.EventsListener {

    private WebviewView webview;

    private ImpressionTracker.ImpressionState state = ImpressionState.INITIALIZED;
    private AdTracker impressionListener;

    private boolean pendingImpression = true;
    private boolean measurable = true;
    private boolean attached = false;
    private boolean visible = false;

    public ImpressionTracker(WebviewView webview, AdTracker impressionListener, boolean measurable) {
        this.webview = webview;
        // Registers itself for webview events; release clears this registration so the webview
        // stops calling back.
        this.webview.setWebviewEventsListener(this);
        this.enabled = measurable;
        this.measurable = measurable;
        this.impressionListener = impressionListener;
    }

    private boolean isState(ImpressionState state) {
        return state == this.state;
    }

    public void setState(ImpressionState state) {

        ImpressionState initialState = ImpressionState.INITIALIZED;

        if(!enabled) return;

        switch(state) {
            case STARTED:
                if(!isState(initialState) || !attached) return;
                notifyReady();
                break;

            case IMPRESSED:
                if(!isState(ImpressionState.STARTED) || !visible) return;
                notifyStarted();
                break;

            case STOPPED:
                if(!notInStates(initialState, ImpressionState.STOPPED)) return;
                notifyImpression();
                break;
        }
        // Reached only when a case's checks pass; a rejected transition returns early and leaves
        // the state unchanged.
        this.state = state;
    }

    public void release() {
        if(webview != null) webview.setWebviewEventsListener(null);
        webview = null;
    }

    @Override
    public void onHidden() {
        setState(ImpressionState.STOPPED);;
    }

    private boolean notInStates(ImpressionState... states) {
        for(ImpressionState state : states) {
            if(state == this.state) return false;
        }
        return true;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        visible = visibility == View.VISIBLE;
        if(pendingImpression) setState(ImpressionState.IMPRESSED);
    }

    @Override
    public void onShown() {
        attached = true;

        setState(ImpressionState.STARTED);
        // Tries IMPRESSED right after STARTED, so an ad that is already visible when shown moves
        // on without waiting for a visibility change.
        if(pendingImpression) setState(ImpressionState.IMPRESSED);
    }

    public void trackClick(View webview, ClickInfo click) {
        impressionListener.onClick(webview, click);
    }

    public void notifyImpression() {
        impressionListener.stop();
    }

    public boolean isMeasurable() {
        return measurable;
    }

    public void notifyReady() {
        impressionListener.start();
    }

    public void notifyStarted() {
        impressionListener.sendImpression();
    }

    public  enum ImpressionState {
        INITIALIZED,
        STARTED,
        STOPPED,
        IMPRESSED
    }

    @Override
    public void onAttachedToWindow() {
        // Re-attaching only retries STARTED, which takes effect only while the state is still
        // INITIALIZED.
        if(attached) setState(ImpressionState.STARTED);
    }
}
