package main

import com.milevo.android.data.model.ParentalControlSettings
import com.milevo.tvapp.view.activity.MainActivityViewModel

class ParentalControlInitializer(private val viewModel: MainActivityViewModel) : gi.e<Any, ei.a_2> {

    /**
     * The input must be a Boolean, or the cast throws.
     */
    override fun apply(userExists: Any): ei.a_2 {
        return when (userExists as Boolean) {
            // An existing user keeps their settings; nothing is saved.
            true -> li.g_2.a
            // A new user gets default settings saved, with all three time slots included.
            false -> viewModel.saveDefaultParentalControlSettingsUseCase.save(
                ParentalControlSettings(
                    true,
                    "1111",
                    ParentalControlSettings.Age.ADULTOS,
                    false,
                    oj.a_2.b1(
                        arrayOf(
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
