package com.tappx.ads;

import android.view.View;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Helper class that generates unique ids for views. 
 */
public class ViewIds {

    private static final AtomicLong nextId = new AtomicLong(1);

    /**
     * Returns an ID unique to this app. 
     */
    public static long generateId() {
        // The int returned by View.generateViewId() is widened to long.
        return View.generateViewId();
    }
}
