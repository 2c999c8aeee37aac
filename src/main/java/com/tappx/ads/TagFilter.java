/*
 * Request filter matching tags by identity, not equals, so only the very same tag object matches.
 */
package com.tappx.ads;

public final class TagFilter implements RequestQueue.RequestFilter {
    private final Object tag;

    public TagFilter(Object tag) {
        this.tag = tag;
    }

    @Override
    public boolean apply(HttpRequest<?> request) {
        return request.getTag() == tag;
    }
}
