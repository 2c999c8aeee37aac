package lf;

/**
 * Builds the holder of the session's access policy.
 */
public final class o_2 implements javax.inject.Provider<app.providers.UserCapabilitiesControllerProvider> {

    public static final o_2 a = new o_2();

    @Override
    public app.providers.UserCapabilitiesControllerProvider get() {
        return new app.providers.SessionCapabilitiesProvider();
    }
}
