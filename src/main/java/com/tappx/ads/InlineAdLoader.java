/*
 * Loads an inline ad into a container made by AdContainerFactory for the request's ad unit, and
 * passes the container's callbacks on to an AdController.Listener. load() stores the listener,
 * creates the container, attaches the private adapter listener and starts the inline init, then
 * turns the request's dp width and height into pixels. The adapter uses those pixel values to size
 * the view before handing it on. destroy() and addFriendlyObstruction() do nothing until load()
 * has created a container.
 */
package com.tappx.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class InlineAdLoader {

    private final Context context;
    private AdController.Listener listener;
    private int width;
    private int height;
    private AdContainer2 adContainer;

    public InlineAdLoader(Context context) {
        this.context = context;
    }



    public void destroy() {
        if (adContainer != null) {
            adContainer.destroy();
        }
    }

    public void load(AdRequest2 request, AdController.Listener listener) {
        this.listener = listener;

        // Create the AdContainer
        String adUnitId = request.getAdUnitId(); 
        adContainer = AdContainerFactory.create(context, adUnitId);
        adContainer.setListener(adContainerListener);

        // Load the ad into our AdContainer. 
        adContainer.init(AdFormat.INLINE, adUnitId, null);

        // Convert the DP dimensions to pixels. 
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int dpWidth = request.getWidth(); 
        int dpHeight = request.getHeight(); 
        // applyDimension multiplies the dp value by the display density, so 320 dp at density 2.0
        // gives 640 px, and the int cast drops any fraction.
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth, displayMetrics);
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight, displayMetrics);
    }

    public void addFriendlyObstruction(View view, ObstructionReason reason) {
        if (adContainer != null) {
            adContainer.addFriendlyObstruction(view, reason);
        }
    }

    private AdContainer2.AdContainerListener adContainerListener = new AdContainer2.AdContainerListener() {

        @Override
        public void onLoaded(View view) {
            // Apply the pixel size computed in load(). 
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            listener.onAdLoaded(view);
        }

        @Override
        public void onClicked() {
            listener.onAdClicked();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {

        }

        @Override
        public void onExpanded() {
            listener.onAdExpanded();
        }

        @Override
        public void onClosed() {
            listener.onAdClosed();
        }

        @Override
        public void onLoadFailed() {
            // Every load failure reaches the listener as LoadError.UNSPECIFIED, with no further
            // detail.
            listener.onAdFailed(LoadError.UNSPECIFIED);
        }
    };

}
