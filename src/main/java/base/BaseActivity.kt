package base

import androidx.fragment.app.FragmentActivity

/**
 * Activity whose fragments get their dependencies from the application's component. The
 * component is returned untyped; callers cast it to the component they need.
 */
open class BaseActivity : FragmentActivity(), AppComponentProvider {

    /**
     * Throws ClassCastException unless the application is an [AppComponentProvider].
     */
    fun component(): app.di.AppComponent = (application as AppComponentProvider).appComponent()

    override fun appComponent(): app.di.AppComponent = component() as app.di.AppComponent

    fun injector(): Any = component()
}

typealias InjectableActivity = BaseActivity
