package com.milevo.tvapp.view.login

import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import com.milevo.tivify.app.tv.R

/**
 * The sign-in screen. For now it only says that signing in is needed on this device.
 */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.logout_description) })
    }
}
