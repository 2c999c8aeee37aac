package app.tasks

import com.milevo.android.data.model.ParentalControlSettings
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.processors.BehaviorProcessor

/**
 * The parental-control settings of the device: saved in the ParentalSettingsStore and published
 * to the screens that filter content. The graph builds a repository for each use, so each
 * subscription reads the stored settings first (parental control off when none are stored): what
 * another repository saved counts at once.
 */
class ParentalControlSettingsRepository(private val store: ParentalSettingsStore) : AppTask.Clear {

    private val settings = BehaviorProcessor.createDefault(store.load().blockingGet() ?: DISABLED)

    fun getSettings(): Flowable<ParentalControlSettings> = loadSettings().andThen(settings.onBackpressureLatest())

    fun isParentalControlEnabled(): Single<Boolean> = getSettings().firstOrError().map { it.isEnabled }

    fun save(parentalControlSettings: ParentalControlSettings): Completable =
        store.save(parentalControlSettings).doOnComplete { settings.onNext(parentalControlSettings) }

    /** The stored settings, without publishing them; empty when none were saved yet. */
    fun getStoredSettings(): Maybe<ParentalControlSettings> = store.load()

    /** Publishes the stored settings, or the disabled ones when none are stored. */
    fun loadSettings(): Completable =
        store.load().defaultIfEmpty(DISABLED).doOnSuccess { settings.onNext(it) }.ignoreElement()

    fun resetSettings(): Completable = clear()

    override fun clear(): Completable = store.clear().doOnComplete { settings.onNext(DISABLED) }

    companion object {
        val DISABLED = ParentalControlSettings(
            false,
            null,
            ParentalControlSettings.Age.ADULTOS,
            false,
            emptyList()
        )
    }
}
