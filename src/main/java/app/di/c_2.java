package app.di;

/**
 * What the app's screens, the application and the content provider ask the object graph for,
 * besides its public provider fields.
 */
public interface c_2 {

    app.preferences.PreferenceStore keyValuePairStorage();

    startup.StartupComponent startupComponent();

    /** The factory WorkManager builds the app's workers with. */
    androidx.work.WorkerFactory workerFactory();
}
