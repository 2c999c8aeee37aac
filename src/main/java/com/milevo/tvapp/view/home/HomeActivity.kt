package com.milevo.tvapp.view.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import base.BaseActivity

/**
 * The home screen. For now it holds an empty content frame that the home menu and its pages go
 * into.
 */
class HomeActivity : BaseActivity() {

    /** True while the player fills the screen. */
    var isPlayerVisible: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTENT_ID })
    }

    companion object {
        val CONTENT_ID = android.R.id.content + 1

        /** Opens home with the extras and data of [intent] (a deep link, the referrer, ...). */
        @JvmStatic
        fun start(activity: Activity, intent: Intent) {
            activity.startActivity(Intent(intent).setClass(activity, HomeActivity::class.java))
        }
    }
}
