package com.milevo.tvapp

import android.app.Application
import androidx.core.content.pm.PackageInfoCompat
import androidx.work.Configuration
import app.di.AppComponent
import base.AppComponentProvider
import com.milevo.android.data.model.AppConfiguration
import com.milevo.android.data.model.Service

/**
 * The application: builds the one [AppComponent] and gives WorkManager the factory for the app's
 * workers.
 */
class TVUpApplication : Application(), AppComponentProvider, Configuration.Provider {

    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        appComponent = AppComponent(
            al.b_2(), cd.e(), cd.g_2(), cd.a_2(), cd.c_2(), y.d_2(), app.di.j_2(), y.d_2(),
            this, configuration()
        )
        // The language chosen in the app (first start or settings) over the device's.
        appComponent.keyValuePairStorage().getString("custom_locale_iso")?.let {
            app.html.HtmlUtil.applyLocale(this, java.util.Locale(it))
        }
        analyticsEvents = appComponent.analyticsManagerProvider.get().trackBusEvents()
    }

    /** The analytics manager's subscription to the app's analytics bus. */
    private var analyticsEvents: io.reactivex.rxjava3.disposables.Disposable? = null

    override fun onTerminate() {
        analyticsEvents?.dispose()
        super.onTerminate()
    }

    override fun appComponent(): AppComponent = appComponent

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(appComponent.workerFactory())
            .build()

    private fun configuration(): AppConfiguration {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        return AppConfiguration(
            Service.TVUp,
            packageInfo.versionName ?: "",
            PackageInfoCompat.getLongVersionCode(packageInfo).toInt()
        )
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
