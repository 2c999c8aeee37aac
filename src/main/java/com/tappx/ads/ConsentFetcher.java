package com.tappx.ads;

/**
 * Asks the server whether consent applies and for the consent page.
 */
public class ConsentFetcher {
    public final Adapter client;
    public final ConsentProvider provider;

    public ConsentFetcher(Adapter client, ConsentProvider provider) {
        this.client = client;
        this.provider = provider;
    }

    public interface FetchCallback {
        /**
         * Consent applies: the page to show and the URL it was loaded from.
         */
        void onAccepted(String html, String url);

        void onDeclined();

        void onDismissed();
    }

    /**
     * Server answer to a consent request.
     */
    public static final class Response {
        public final boolean applies;
        public final String html;
        public final String url;

        public Response(boolean applies, String html, String url) {
            this.applies = applies;
            this.html = html;
            this.url = url;
        }
    }
}
