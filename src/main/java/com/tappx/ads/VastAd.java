package com.tappx.ads;

import java.io.Serializable;

/**
 * A VAST ad as served, with the screen orientation to play it in.
 */
public class VastAd implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String vastXml;
    private int orientation;

    public VastAd(String vastXml) {
        this.vastXml = vastXml;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
