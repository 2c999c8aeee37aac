package com.tappx.ads;

import android.webkit.WebView;

/**
 * Specific implementation for HTML ads
 */
public class HtmlAdSession extends AbstractAdSession {

    private final WebView webView;

    public HtmlAdSession(SessionManager sessionManager, WebView webView) {
        super(sessionManager, webView);
        this.webView = webView;
    }

    @Override
    public OmidApi.Session createAdSession() {
        OmidApi.PartnerInfo partner = PartnerProvider.getPartner();

        // Both inputs are checked before any session context is built.
        CommonUtils.Checks.checkNotNull(partner, "Partner is null");
        CommonUtils.Checks.checkNotNull(webView, "WebView is null");

        OmidApi.SessionContext context = new OmidApi.SessionContext(partner, this.webView, null, null, OmidApi.ContextKind.HTML);

        // Configuration for an HTML display creative
        OmidApi.SessionConfig mediaEventsOwner = OmidApi.SessionConfig.create(
            OmidApi.CreativeKind.HTML_DISPLAY,
            OmidApi.OwnerKind.NONE);

        // Create the session using the configuration and the context
        return OmidApi.Session.create(mediaEventsOwner, context);
    }
}
