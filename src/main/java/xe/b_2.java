/*
 * Hands out a new LogcatLogger on each get; a is a shared instance.
 */
package xe;

/**
 * Builds the app's logger.
 */
public final class b_2 implements javax.inject.Provider<app.log.Logger> {

    public static final b_2 a = new b_2();

    @Override
    public app.log.Logger get() {
        return new app.log.LogcatLogger();
    }
}
