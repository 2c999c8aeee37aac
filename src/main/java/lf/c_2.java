package lf;

/**
 * Builds the holder of the referrer of the last deep link.
 */
public final class c_2 implements javax.inject.Provider<providers.RefererProvider> {

    public static final c_2 a = new c_2();

    @Override
    public providers.RefererProvider get() {
        return new providers.MutableRefererProvider();
    }
}
