/*
 * A player made from an ad response keeps the listeners for start, completion, error, close and
 * click events, each passed as a VideoEvent. Listeners can be added and removed at any time.
 * destroy marks the player as destroyed and drops every listener.
 */
package com.tappx.ads;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A loaded video ad, ready to be played.
 */
public class VideoPlayer2 {
    private final AdResponse response;
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while the list is being iterated
     * without throwing.
     */
    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Only destroy sets this flag, and nothing resets it.
     */
    private boolean destroyed;

    public VideoPlayer2(AdResponse response) {
        this.response = response;
    }

    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        destroyed = true;
        listeners.clear();
    }

    public interface PlayerListener {
        void onStart(VideoEvent event);

        void onCompleted(VideoEvent event);

        void onError(VideoEvent event);

        void onClosed(VideoEvent event);

        void onClicked(VideoEvent event);
    }

    /**
     * Makes players for the responses it supports.
     */
    public interface Factory {
        boolean isSupported(AdResponse response);

        VideoPlayer2 create(AdResponse response);
    }
}
