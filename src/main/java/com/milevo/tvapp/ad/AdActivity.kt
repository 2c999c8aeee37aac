/*
 * Hosts one ad fragment and ends the screen once, whichever way the ad ends. onCreate puts the
 * fragment in a frame with CONTENT_ID, and error, completion and the back key all meet in
 * onAdFinished, which the finished flag makes run a single time.
 */
package com.milevo.tvapp.ad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.home.sections.SingleAdFragment
import base.BaseActivity
import com.milevo.tvapp.view.home.HomeActivity

/**
 * The full-screen ad of a placement (e.g. "startApp" at start-up), played by [SingleAdFragment].
 * When it is over (played, failed or left), home opens with the launching intent if
 * [EXTRA_OPEN_HOME] was set; otherwise the screen just closes.
 */
class AdActivity : BaseActivity() {

    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTENT_ID })
        // A fragment restored after recreation is reused rather than added twice; the listener is
        // set on every create so that it calls this instance.
        val fragment = supportFragmentManager.findFragmentById(CONTENT_ID) as? SingleAdFragment
            ?: SingleAdFragment().apply {
                arguments = Bundle().apply {
                    putString(SingleAdFragment.KEY_SECTION_TAG, intent.getStringExtra(EXTRA_PLACEMENT) ?: "")
                }
            }.also { supportFragmentManager.beginTransaction().add(CONTENT_ID, it).commitNow() }
        fragment.listener = object : SingleAdFragment.Listener {
            override fun onAdError() = onAdFinished()
            override fun onAdCompleted() = onAdFinished()
        }
    }

    override fun onBackPressed() {
        // The first back press ends the ad like a completion; only a later one is handled as
        // usual.
        if (finished) super.onBackPressed() else onAdFinished()
    }

    private fun onAdFinished() {
        if (finished) return
        finished = true
        if (intent.getBooleanExtra(EXTRA_OPEN_HOME, false)) {
            // Without a saved intent, home opens with an empty one.
            val next = intent.getParcelableExtra<Intent>(EXTRA_NEXT_INTENT) ?: Intent()
            HomeActivity.start(this, next)
        }
        finish()
    }

    companion object {
        val CONTENT_ID = android.R.id.content + 2
        const val EXTRA_PLACEMENT = "ad_placement"
        const val EXTRA_OPEN_HOME = "ad_open_home"
        const val EXTRA_NEXT_INTENT = "ad_next_intent"

        @JvmStatic
        fun start(activity: Activity, intent: Intent?, placement: String, openHome: Boolean) {
            // A null intent is stored as an empty one, so the extra is always present.
            activity.startActivity(
                Intent(activity, AdActivity::class.java)
                    .putExtra(EXTRA_PLACEMENT, placement)
                    .putExtra(EXTRA_OPEN_HOME, openHome)
                    .putExtra(EXTRA_NEXT_INTENT, intent ?: Intent())
            )
        }
    }
}
