/*
 * Maps a content-locked flag to a settings load. When locked it loads the existing settings. When
 * unlocked it first resets them, and andThen makes the load start only after the reset completes.
 */
package app.home

class StreamSwitcher(private val service: ParentalControlHolder) : io.reactivex.rxjava3.functions.Function<Boolean, Any> {
    override fun apply(isContentLocked: Boolean): Any {
        return if (isContentLocked) {
            service.parentalControlSettingsRepository.loadSettings()
        } else {
            service.parentalControlSettingsRepository.resetSettings().andThen(service.parentalControlSettingsRepository.loadSettings())
        }
    }
}
