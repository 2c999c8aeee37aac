package com.tappx.ads;

/**
 * VAST error codes, sent in the [ERRORCODE] macro of error tracking URLs.
 */
public enum AdTarget {
    XML_PARSING_ERROR("100"),
    WRAPPER_TIMEOUT("301"),
    NO_ADS_VAST_RESPONSE("303"),
    GENERAL_LINEAR_AD_ERROR("400"),
    MEDIA_FILE_NOT_FOUND("401"),
    MEDIA_FILE_TIMEOUT("402"),
    UNSUPPORTED_MEDIA_FILE("403"),
    MEDIA_FILE_DISPLAY_ERROR("405"),
    UNDEFINED_ERROR("900");

    private final String code;

    AdTarget(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
