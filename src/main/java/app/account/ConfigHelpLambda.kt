/*
 * Observer of AccountViewModel.config: for a signed-in user whose config yields a help code, it
 * formats that code into the help message and encodes it as a QR image in AccountFragment's
 * binding. For guests or a null code, both views keep their layout defaults.
 */
package app.account

import com.milevo.android.data.model.Config
import com.milevo.android.data.model.Service
import com.milevo.tivify.app.tv.R
import qr.QrEncoder

class ConfigHelpLambda(private val fragment: AccountFragment): ((Config) -> Unit) {
    override fun invoke(config: Config) {
        if (!fragment.userProvider.currentUser().isGuest) {
            val deviceCode = config.helpCode()
            if (deviceCode != null) {
                fragment._binding!!.helpMessageTV.text = String.format(fragment.requireContext().getString(R.string.mensaje_ayuda_tvapp), deviceCode)
                if ("tivify" != Service.TVUp.brand()) {
                    fragment._binding!!.helpQrCode.setImageBitmap(QrEncoder(deviceCode).encode())
                }
            }
        }
    }
}
