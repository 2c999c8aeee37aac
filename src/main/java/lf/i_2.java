package lf;

/**
 * Builds the consent provider of the consent settings screen when no consent platform is wired:
 * it never allows ads.
 */
public final class i_2 implements javax.inject.Provider<app.ads.ConsentProvider> {

    public static final i_2 a = new i_2();

    @Override
    public app.ads.ConsentProvider get() {
        return new app.consent.NoOpConsentProvider();
    }
}
