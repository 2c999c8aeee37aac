/*
 * Picks one ad from a response. It walks the items in order and, for each item, tries the
 * factories in order, so an item's position outranks the order of the factories.
 */
package com.tappx.ads;

import java.util.List;

/**
 * Takes the first ad of the response, in order, that one of the factories supports.
 */
public class SequentialAdLoader implements AdLoader3 {
    private final List<VideoPlayer2.Factory> factories;
    private LoaderListener listener;
    private boolean destroyed;

    public SequentialAdLoader(List<VideoPlayer2.Factory> factories) {
        this.factories = factories;
    }

    @Override
    public void setListener(LoaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void load(AdType adType, ResponseState responseState) {
        // Nothing is reported after destroy, or before a listener is set.
        if (destroyed || listener == null) {
            return;
        }
        List<AdResponse> items = responseState.getItems();
        for (int i = 0; i < items.size(); i++) {
            AdResponse response = items.get(i);
            for (VideoPlayer2.Factory factory : factories) {
                if (factory.isSupported(response)) {
                    // The chosen item's position is written back to the ResponseState before the
                    // listener hears of it. With items A and B where only B is supported, the
                    // index becomes 1.
                    responseState.setIndex(i);
                    listener.onSuccess(response, factory.create(response));
                    return;
                }
            }
        }
        // Also reached when the item list is empty or no factory is given.
        listener.onFailure(LoadError.NO_FILL);
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
