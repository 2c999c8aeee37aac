package com.tappx.ads;

import android.webkit.WebView;

import com.iab.omid.library.tappx.adsession.AdSession;
import com.iab.omid.library.tappx.adsession.AdSessionConfiguration;
import com.iab.omid.library.tappx.adsession.AdSessionContext;
import com.iab.omid.library.tappx.adsession.CreativeType;
import com.iab.omid.library.tappx.adsession.ImpressionType;
import com.iab.omid.library.tappx.adsession.Owner;
import com.iab.omid.library.tappx.adsession.Partner;

/**
 * Specific implementation for HTML ads
 */
public class HtmlAdSession extends AbstractAdSession {

    private final WebView webView;

    public HtmlAdSession(TappxInitializer sessionManager, WebView webView) {
        super(sessionManager, webView);
        this.webView = webView;
    }

    @Override
    public AdSession createAdSession() {
        Partner partner = owner.buildSdkInfo();

        // The context checks both inputs before it is built.
        AdSessionContext context = AdSessionContext.createHtmlAdSessionContext(partner, this.webView, null, null);

        // Configuration for an HTML display creative: the SDK reports the impression, and there
        // are no media events.
        AdSessionConfiguration mediaEventsOwner = AdSessionConfiguration.createAdSessionConfiguration(
            CreativeType.HTML_DISPLAY,
            ImpressionType.BEGIN_TO_RENDER,
            Owner.NATIVE,
            Owner.NONE,
            false);

        // Create the session using the configuration and the context
        return AdSession.createAdSession(mediaEventsOwner, context);
    }
}
