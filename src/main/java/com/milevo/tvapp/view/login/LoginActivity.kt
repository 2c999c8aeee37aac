package com.milevo.tvapp.view.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.error2.ErrorDialogHelper
import app.viewmodel.observeChanges
import app.viewmodel.observeEvents
import base.BaseActivity
import com.milevo.android.data.entity.pairing.DevicePairingWelcomeEntity
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.activity.MainActivityTVup
import com.milevo.tvapp.view.devicepairing.DevicePairingCodeViewModel
import com.milevo.tvapp.view.devicepairing.DevicePairingViewModel
import qr.QrEncoder

/**
 * The sign-in screen: the device pairing. It shows the welcome texts, the code of this device and
 * a QR code of the link where the user pairs it, and waits for the pairing; once the device is
 * signed in the app starts again from its launcher.
 */
class LoginActivity : BaseActivity() {

    lateinit var pairingViewModel: DevicePairingViewModel
    lateinit var codeViewModel: DevicePairingCodeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val factory = component().viewModelFactoryProvider.get()
        pairingViewModel = ViewModelProvider(this, factory)[DevicePairingViewModel::class.java]
        codeViewModel = ViewModelProvider(this, factory)[DevicePairingCodeViewModel::class.java]

        pairingViewModel.pairing.observeChanges(this) { showPairing(it) }
        pairingViewModel.loadingState.observeEvents(this) {
            findViewById<View>(R.id.progressBar)?.visibility = if (it) View.VISIBLE else View.GONE
        }
        pairingViewModel.errorEvents.observeEvents(this) { showError(it) }
        codeViewModel.errorEvents.observeEvents(this) { showError(it) }
        codeViewModel.signedIn.observeEvents(this) {
            startActivity(
                Intent(this, MainActivityTVup::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            finish()
        }
        if (savedInstanceState == null) {
            pairingViewModel.loadPairing()
        }
    }

    private fun showPairing(pairing: DevicePairingWelcomeEntity) {
        findViewById<TextView>(R.id.welcomeTitleTV)?.text = pairing.welcomeTitle
        findViewById<TextView>(R.id.welcomeDescTV)?.text = pairing.welcomeDesc
        findViewById<TextView>(R.id.urlLinkTV)?.text = pairing.urlLink
        findViewById<TextView>(R.id.actCodeTV)?.text = pairing.device.actCode
        pairing.urlLink?.let { findViewById<ImageView>(R.id.qrCodeIV)?.setImageBitmap(QrEncoder(it).encode()) }
        codeViewModel.awaitPairing()
    }

    /** A connection error offers a retry; either way the pairing is asked for again. */
    private fun showError(throwable: Throwable) {
        ErrorDialogHelper.showError(this, throwable, onDismiss = { pairingViewModel.loadPairing() }) {
            pairingViewModel.loadPairing()
        }
    }
}
