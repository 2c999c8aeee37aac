/*
 * Stand-in for com.rd.animation.type.AnimationType (com.romandanylyk:pageindicatorview), which no
 * registry here serves: the kinds of the indicator's page change animation.
 */
package com.rd.animation.type;

public enum AnimationType {
    NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN
}
