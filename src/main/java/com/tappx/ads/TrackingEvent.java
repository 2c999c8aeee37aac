/*
 * Serializable tracking event with a fixed type and URL, a free-form payload, and a sent flag.
 */
package com.tappx.ads;

import java.io.Serializable;

public class TrackingEvent implements Serializable {

    private Object payload;
    private boolean sent;
    private final TrackingEventType type;
    private final String url;
    /**
     * Set only by the (url, hasUrl) constructor, otherwise false; read back through isFlagged.
     */
    private boolean hasUrl;

    /* TrackingEventType enum */
    public enum TrackingEventType {
        TRACKING_URL,
        VIDEO_EVENT
    }

    /* Constructors */
    public TrackingEvent(TrackingEventType type, String url) {
        this.type = type;
        this.url = url;
    }

    public TrackingEvent(String url) {
        // Events built from a URL alone are always of type TRACKING_URL.
        this(TrackingEventType.TRACKING_URL, url);
    }

    public TrackingEvent(String url, boolean hasUrl) {
        this(url);
        this.hasUrl = hasUrl;
    }

    /* Public methods */

    public String getUrl() {
        return url;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    /* Getters & Setters */

    public TrackingEventType getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }

    public boolean isFlagged() {
        return hasUrl;
    }

    public boolean isSent() {
        return sent;
    }

    /**
     * One-way: no method clears the flag again.
     */
    public void markSent() {
        sent = true;
    }
}
