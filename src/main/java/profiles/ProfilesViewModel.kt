package profiles

import app.log.Logger
import app.viewmodel.DisposableViewModel

/** The profiles screen's model: its loading state. */
class ProfilesViewModel(logger: Logger) : DisposableViewModel(logger)
