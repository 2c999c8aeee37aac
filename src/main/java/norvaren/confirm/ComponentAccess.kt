package norvaren.confirm

import app.di.AppComponent
import base.BaseActivity

/** The activity's component as the graph type the screens read their dependencies from. */
val BaseActivity.appComponent: AppComponent
    get() = component() as AppComponent
