package com.tappx.ads;

/**
 * Different display orientations for an ad.
 */
public enum Orientation {
    /** A value indicating any orientation. */
    ANY,
    /** A value indicating a portrait orientation. */
    PORTRAIT,
    /** A value indicating a landscape orientation. */
    LANDSCAPE;

    /**
     * Converts a string value to an orientation.
     *
     * @param name the string to be converted
     * @return the value of the enum with the given name, or
     *          the {@link #ANY} value if the string is invalid, or
     *          {@code null} if the string is {@code null}
     */
    public static Orientation fromName(String name) {
        // Null maps to null rather than ANY.
        if (name == null) {
            return null;
        }

        try {
            // valueOf is case-sensitive, so "PORTRAIT" matches but "portrait" falls back to ANY.
            return valueOf(name);
        } catch (Exception e) {
            return ANY;
        }
    }

    /**
     * Converts an orientation to a string.
     *
     * @param orientation the orientation to be converted
     * @return the string representation of the orientation
     *          given, or {@code null} if the orientation is {@code null}
     */
    public static String toName(Orientation orientation) {
        return orientation == null ? null : orientation.name();
    }
}
