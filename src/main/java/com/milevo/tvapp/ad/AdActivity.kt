package com.milevo.tvapp.ad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import com.milevo.tvapp.view.home.HomeActivity

/**
 * The full-screen ad of a placement (e.g. "startApp" at start-up). When it is over, home opens
 * with the launching intent if [EXTRA_OPEN_HOME] was set; otherwise the screen just closes. No ad
 * is shown yet, so it is over at once.
 */
class AdActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onAdFinished()
    }

    private fun onAdFinished() {
        if (intent.getBooleanExtra(EXTRA_OPEN_HOME, false)) {
            val next = intent.getParcelableExtra<Intent>(EXTRA_NEXT_INTENT) ?: Intent()
            HomeActivity.start(this, next)
        }
        finish()
    }

    companion object {
        const val EXTRA_PLACEMENT = "ad_placement"
        const val EXTRA_OPEN_HOME = "ad_open_home"
        const val EXTRA_NEXT_INTENT = "ad_next_intent"

        @JvmStatic
        fun start(activity: Activity, intent: Intent?, placement: String, openHome: Boolean) {
            activity.startActivity(
                Intent(activity, AdActivity::class.java)
                    .putExtra(EXTRA_PLACEMENT, placement)
                    .putExtra(EXTRA_OPEN_HOME, openHome)
                    .putExtra(EXTRA_NEXT_INTENT, intent ?: Intent())
            )
        }
    }
}
