package lf;

/**
 * Builds the holder of the session's configuration.
 */
public final class m_2 implements javax.inject.Provider<providers.ConfigProvider> {

    public static final m_2 a = new m_2();

    @Override
    public providers.ConfigProvider get() {
        return new providers.SessionConfigProvider();
    }
}
