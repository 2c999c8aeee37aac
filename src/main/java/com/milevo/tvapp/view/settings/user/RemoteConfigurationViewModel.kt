/*
 * Manages which remote key opens which app. loadConfiguration publishes the app catalogue and the
 * saved bindings, and addConfiguration adds a binding, toggles an existing one off or reports a
 * conflict. Every decision reads currentConfigurations, the last list published to keys, so
 * decisions made before the bindings have loaded see no bindings. Conflicts go to showError as
 * HandleUserAcceptException subclasses, whose callback deletes the old binding and then retries
 * the add. Database calls run through the scheduler and are kept with addDisposable, and their
 * failures are only logged.
 */
package com.milevo.tvapp.view.settings.user

import androidx.lifecycle.MutableLiveData
import app.home.AppKeyConfigDaoWrapper
import app.home.AppKeyConfigHolder
import app.home.AppKeyConfigReader
import app.home.AppKeyConfigStore
import app.home.AppRepositoryHolder
import app.viewmodel.DisposableViewModel
import com.milevo.android.data.entity.user.AppKeyConfigurationEntity
import com.milevo.android.data.model.App
import app.log.Logger
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.rx.applySchedulers as performAsyncUnsafeUI
import scheduling.Scheduler
import app.account.LogExceptionFunction
import app.account.RemoveAppKeyAction

class RemoteConfigurationViewModel(
    private val scheduler: Scheduler,
    private val getAppFullListUseCase: AppRepositoryHolder,
    private val getAppKeyConfigurationListUseCase: AppKeyConfigDaoWrapper,
    private val updateAppKeyConfigurationUseCase: AppKeyConfigHolder,
    private val deleteAppKeyConfigurationByKeyCodeUseCase: AppKeyConfigStore,
    private val deleteAppKeyConfigurationByPackageNameUseCase: AppKeyConfigReader,
    private val logger: Logger
) : DisposableViewModel(logger) {

    private val appsResult = MutableLiveData<List<App>>()
    private val keysResult = MutableLiveData<List<AppKeyConfigurationEntity>>()
    val apps = appsResult
    val keys = keysResult

    /**
     * This deletes by key code. On success it removes the matching entry from the given list,
     * publishes that list and only then runs action, so a retry through addConfiguration already
     * sees the key as free.
     */
    private fun removeConfiguration(
        configurations: List<AppKeyConfigurationEntity>,
        configuration: AppKeyConfigurationEntity,
        action: (() -> Unit)?
    ) {
        val deletion = deleteAppKeyConfigurationByKeyCodeUseCase.appKeyConfigurationDao
            .deleteByKeyCode(configuration.keyCode)
            .performAsyncUnsafeUI(scheduler)
        addDisposable(
            deletion.subscribeBy(
                RemoteConfigLogExceptionAdapter(logger),
                {
                    val config = currentConfigurations.firstOrNull { it.keyCode == configuration.keyCode }
                    config?.let {
                        val mutableConfigurations = configurations.toMutableList()
                        mutableConfigurations.remove(it)
                        keysResult.setValue(mutableConfigurations)
                    }
                    action?.invoke()
                }
            )
        )
    }

    fun addConfiguration(config: AppKeyConfigurationEntity) {
        // An example with the bindings {key 5 → A}: adding (5, A) removes that binding, adding (5,
        // B) reports a key conflict, adding (7, A) reports an app conflict, and adding (7, B) is
        // added. alreadyConfigured is tested first because it makes both other flags true too.
        val codeAlreadyAssigned = currentConfigurations.any { it.keyCode == config.keyCode }
        val applicationAlreadyAdded = currentConfigurations.any { it.packageName == config.packageName }
        val alreadyConfigured =
            currentConfigurations.any { it.keyCode == config.keyCode && it.packageName == config.packageName }
        when {
            // Adding an existing binding again toggles it off
            alreadyConfigured -> removeConfiguration(currentConfigurations, config, null)
            codeAlreadyAssigned -> showError(
                KeyAlreadyBinded({
                    removeConfiguration(
                        currentConfigurations,
                        config,
                        KeyBindRetryAction(this, config)
                    )
                })
            )
            applicationAlreadyAdded -> showError(
                ApplicationAlreadyAssigned({
                    // The list is read when the user accepts, not when the error is raised. It is
                    // passed, with the retry, to RemoveAppKeyAction for use after the deletion.
                    val configurations = currentConfigurations
                    val action = ConfigBindRetryAction(this, config)
                    val packageName = config.packageName
                    addDisposable(
                        deleteAppKeyConfigurationByPackageNameUseCase.appKeyConfigurationDao
                                .deleteByPackageName(packageName)
                                .performAsyncUnsafeUI(scheduler)
                                .subscribeBy(
                            LogExceptionFunction(logger),
                            RemoveAppKeyAction(this, action, config, configurations)
                        )
                    )
                })
            )
            else -> {
                // The binding is published before it is saved, so the UI shows it at once. If
                // saving fails, that is only logged, and the binding stays in keys.
                val mutableConfigurations = currentConfigurations.toMutableList()
                mutableConfigurations.add(config)
                keysResult.setValue(mutableConfigurations)
                addDisposable(
                    updateAppKeyConfigurationUseCase.appKeyConfigurationDao.save(config)
                        .performAsyncUnsafeUI(scheduler)
                        .subscribeBy(RemoteConfigLogExceptionAdapter(logger), {})
                )
            }
        }
    }

    /** Publishes the apps of the catalogue and the keys bound so far. */
    fun loadConfiguration() {
        // The apps of all categories are flattened, keeping the first app for each appId.
        addDisposable(
            getAppFullListUseCase.appRepository.fetchAppState()
                .map { categories -> categories.flatMap { it.apps }.distinctBy { it.appId } }
                .performAsyncUnsafeUI(scheduler)
                .subscribeBy(RemoteConfigLogExceptionAdapter(logger), { appsResult.setValue(it) })
        )
        addDisposable(
            getAppKeyConfigurationListUseCase.appKeyConfigurationDao.getAll()
                .performAsyncUnsafeUI(scheduler)
                .subscribeBy(RemoteConfigLogExceptionAdapter(logger), { keysResult.setValue(it) })
        )
    }

    /**
     * Empty until getAll has delivered.
     */
    private val currentConfigurations: List<AppKeyConfigurationEntity>
        get() = keys.value ?: emptyList()

    private class RemoteConfigLogExceptionAdapter(
        private val logger: Logger
    ) : (Throwable) -> Unit {

        override fun invoke(it: Throwable) {
            logger.logException(it)
        }
    }

    /**
     * Carries the action to run once the user accepts the conflict.
     */
    open class HandleUserAcceptException(val callback: () -> Unit) : Exception()
    class KeyAlreadyBinded(callback: () -> Unit) : HandleUserAcceptException(callback)
    class ApplicationAlreadyAssigned(callback: () -> Unit) :
        HandleUserAcceptException(callback)
}
