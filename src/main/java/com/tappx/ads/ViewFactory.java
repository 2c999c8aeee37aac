/*
 * Supplies a shared factory whose one-argument create passes background true to the two-argument
 * form, which builds a new AdContainer on each call.
 */
package com.tappx.ads;

import android.content.Context;

public class ViewFactory {
    /**
     * Public and non-final, so assigning it changes what getInstance returns.
     */
    public static ViewFactory instance = new ViewFactory();

    public static ViewFactory getInstance() {
        return instance;
    }

    public AdContainer create(Context context) {
        return create(context, true);
    }

    public AdContainer create(Context context, boolean background) {
        return new AdContainer(context, background);
    }
}
