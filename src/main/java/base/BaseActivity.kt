package base

import androidx.fragment.app.FragmentActivity

/**
 * Activity whose fragments get their dependencies from the application's component. The
 * component is returned untyped; callers cast it to the component they need.
 */
open class BaseActivity : FragmentActivity() {

    /**
     * Throws ClassCastException unless the application is an [AppComponentProvider].
     */
    fun component(): Any = (application as AppComponentProvider).appComponent()

    fun appComponent(): Any = component()

    fun injector(): Any = component()
}

typealias InjectableActivity = BaseActivity
