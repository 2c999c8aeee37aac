/*
 * A shared instance is exposed as a; each get builds a new DefaultPlatformProvider, with nothing
 * cached.
 */
package app.di;

/**
 * Builds the platform provider.
 */
public final class b_2 implements javax.inject.Provider<platform.PlatformProvider> {

    public static final b_2 a = new b_2();

    @Override
    public platform.PlatformProvider get() {
        return new platform.DefaultPlatformProvider();
    }
}
