package base

/**
 * Implemented by the application, which owns the one app component, and by the activities that
 * hand it to their fragments.
 */
interface AppComponentProvider {
    fun appComponent(): app.di.AppComponent
}
