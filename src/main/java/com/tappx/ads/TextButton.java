package com.tappx.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Text view used as the call-to-action and skip button of full-screen ads.
 */
public class TextButton extends TextView {
    public TextButton(Context context) {
        super(context);
    }
}
