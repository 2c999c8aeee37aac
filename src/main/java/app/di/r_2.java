/*
 * Stateless provider, shared as a, that builds a new NowTimeProvider on every get.
 */
package app.di;

/**
 * Builds the clock.
 */
public final class r_2 implements javax.inject.Provider<bd.NowTimeProvider> {

    public static final r_2 a = new r_2();

    @Override
    public bd.NowTimeProvider get() {
        return new bd.NowTimeProvider();
    }
}
