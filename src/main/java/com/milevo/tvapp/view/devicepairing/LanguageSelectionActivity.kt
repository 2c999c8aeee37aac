package com.milevo.tvapp.view.devicepairing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.home.DeferredRunnable
import app.home.KeyValueHolder
import app.html.LoginHandler
import base.BaseActivity
import com.milevo.tivify.app.tv.R
import com.milevo.tvapp.view.home.HomeActivity
import java.util.Locale

/**
 * First-run language choice. Afterwards sign-in opens when [EXTRA_LOGIN_REQUIRED] is set (no
 * anonymous use), home otherwise. The chosen language becomes the app's (applied, and kept as
 * "custom_locale_iso" for the next starts) and is passed on as [EXTRA_LANGUAGE].
 */
class LanguageSelectionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(this).apply { setText(R.string.config_language_title) })
        for ((code, name) in LANGUAGES) {
            list.addView(Button(this).apply {
                text = name
                setOnClickListener { onLanguageChosen(code) }
            })
        }
        setContentView(list)
        list.getChildAt(1).requestFocus()
    }

    fun onLanguageChosen(code: String) {
        // As the settings' language screen does (LanguageSetupAction): applied, then stored.
        val locale = Locale(code)
        DeferredRunnable(this, locale, 4).run()
        DeferredRunnable(KeyValueHolder(component().keyValuePairStorage()), locale, 0).run()
        if (intent.getBooleanExtra(EXTRA_LOGIN_REQUIRED, false)) {
            LoginHandler().start(this)
        } else {
            HomeActivity.start(this, Intent().putExtra(EXTRA_LANGUAGE, code))
        }
        finish()
    }

    companion object {
        const val EXTRA_LOGIN_REQUIRED = "login_required"
        const val EXTRA_LANGUAGE = "language"

        val LANGUAGES = listOf("es" to "Español", "en" to "English", "ca" to "Català")

        @JvmStatic
        fun start(activity: Activity, loginRequired: Boolean) {
            activity.startActivity(
                Intent(activity, LanguageSelectionActivity::class.java)
                    .putExtra(EXTRA_LOGIN_REQUIRED, loginRequired)
            )
        }
    }
}
