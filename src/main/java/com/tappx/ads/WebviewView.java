/*
 * A WebView that passes its attach and visibility callbacks on to one optional EventsListener.
 * Window visibility becomes onShown only for View.VISIBLE and onHidden for every other value. View
 * visibility changes are passed on unchanged, together with the view that changed. Until
 * setWebviewEventsListener is called, every callback is ignored.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/**
 * WebView of an ad that reports when it is shown, hidden and attached.
 */
public class WebviewView extends WebView {
    private EventsListener listener;

    public WebviewView(Context context) {
        super(context);
    }

    public void setWebviewEventsListener(EventsListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        // Each override calls super first, so the WebView's own handling runs before the listener
        // is told.
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttachedToWindow();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (listener != null) {
            listener.onVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener == null) {
            return;
        }
        // INVISIBLE and GONE both map to onHidden, so the listener cannot tell them apart here.
        if (visibility == View.VISIBLE) {
            listener.onShown();
        } else {
            listener.onHidden();
        }
    }

    public interface EventsListener {
        void onHidden();

        void onVisibilityChanged(View changedView, int visibility);

        void onShown();

        void onAttachedToWindow();
    }
}
