package com.milevo.tvapp.view.activity

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import base.InjectableActivity
import app.di.AppComponent
import app.log.Logger
import main.ErrorDialogHandler
import main.NavigationResultHandler
import app.preferences.PreferenceStore
import startup.StartupComponent
import app.viewmodel.GlobalViewModelFactory
import app.viewmodel.observeEvents as observe

class MainActivityTVup : InjectableActivity() {
    lateinit var viewModelFactory: GlobalViewModelFactory
    lateinit var viewModel: MainActivityViewModel

    lateinit var component: StartupComponent
    lateinit var keyValuePairStorage: PreferenceStore
    lateinit var logger: Logger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if injector() returns something other than an AppComponent.
        val appComponent = injector() as AppComponent
        viewModelFactory = appComponent.viewModelFactoryProvider.get()
        keyValuePairStorage = appComponent.keyValuePairStorage()
        logger = appComponent.loggerProvider.get()
        component = appComponent.startupComponent()

        // On SEI300T devices the first launch closes the activity right away unless a restart is forced
        if (Build.DEVICE == "SEI300T" &&
                keyValuePairStorage.getLong("first_time_opened", -1L) == -1L &&
                !intent.getBooleanExtra("force_restart", false)
        ) {
            // Storing 0 lets the next launch get past this check.
            keyValuePairStorage.putLong("first_time_opened", 0)
            finish()
            return
        } else {
            // Keeps the marker set, so on SEI300T later launches without force_restart are not
            // closed.
            keyValuePairStorage.putLong("first_time_opened", 0)
        }
        // The consent platform starts with the app: the stored consent string reaches the ad tags,
        // and the account screen's privacy button opens the consent settings.
        appComponent.playerConfigProvider.get().init(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(MainActivityViewModel::class.java)
        // The handlers receive the state and error values that route() emits.
        observe(viewModel.stateLiveData, this, NavigationResultHandler(this))
        observe(viewModel.errorMessageLiveData, this, ErrorDialogHandler(this))
        logger.setUserProperty(
                Logger.UserProperty.DeviceProperty()
                )
        logger.setUserProperty(Logger.UserProperty.ModelProperty())
        // Runs after the observers are attached and after the SEI300T early return.
        viewModel.route(this, intent)
    }

    // Back navigation is ignored on this screen
    override fun onBackPressed() {

    }
}
