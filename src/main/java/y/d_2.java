package y;

/**
 * Module of the app's data side: the deep-link handler is built with it (DeepLinkProviderFactory),
 * and it binds the consent provider the player and the ads read.
 */
public final class d_2 extends module.AppModule {

    /** The TCF consent provider serves as the app's consent provider. */
    public Object consentProvider(Object tcfConsentProvider) {
        return tcfConsentProvider;
    }
}
