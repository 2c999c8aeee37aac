/*
 * Shared factory instance whose get builds a new SchedulerProvider on every call.
 */
package nf;

/**
 * Builds the app's schedulers.
 */
public final class b_2 implements javax.inject.Provider<scheduling.Scheduler> {

    public static final b_2 a = new b_2();

    @Override
    public scheduling.Scheduler get() {
        return new app.scheduler.SchedulerProvider();
    }
}
