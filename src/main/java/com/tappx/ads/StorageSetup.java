package com.tappx.ads;

import android.content.Context;

/**
 * Loads the SDK's preferences file ahead of its first reads.
 */
public class StorageSetup implements Runnable {
    private final Context context;

    public StorageSetup(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        context.getSharedPreferences("tappx", Context.MODE_PRIVATE);
    }
}
