package app.account

import android.os.Bundle
import android.view.View
import com.milevo.tivify.app.tv.R

/**
 * The remote control: what its programmable keys can do.
 */
class RemoteSettingsFragment : SettingsTextSection(R.string.config_remote) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLines(getString(R.string.remote_settings_description))
    }
}
