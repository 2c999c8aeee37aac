/*
 * Seeds default parental control settings when no user exists yet. The incoming value is cast to
 * Boolean, so any other type throws ClassCastException; true completes at once, and false returns
 * the Completable from the repository's save.
 */
package main

import com.milevo.android.data.model.ParentalControlSettings
import com.milevo.tvapp.view.activity.MainActivityViewModel

class ParentalControlInitializer(private val viewModel: MainActivityViewModel) : io.reactivex.rxjava3.functions.Function<Any, io.reactivex.rxjava3.core.Completable> {

    override fun apply(userExists: Any): io.reactivex.rxjava3.core.Completable {
        return when (userExists as Boolean) {
            true -> io.reactivex.rxjava3.core.Completable.complete()
            // Defaults are: first flag true, a fixed string, age ADULTOS, second flag false, and
            // all three Time values.
            false -> viewModel.saveDefaultParentalControlSettingsUseCase.parentalControlSettingsRepository.save(
                ParentalControlSettings(
                    true,
                    "1111",
                    ParentalControlSettings.Age.ADULTOS,
                    false,
                    listOf(
                        *arrayOf(
                            ParentalControlSettings.Time.Morning,
                            ParentalControlSettings.Time.Afternoon,
                            ParentalControlSettings.Time.Night
                        )
                    )
                )
            )
        }
    }
}
