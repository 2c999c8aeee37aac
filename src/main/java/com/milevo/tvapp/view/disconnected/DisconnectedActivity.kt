package com.milevo.tvapp.view.disconnected

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.milevo.tivify.app.tv.R
import mg.DisconnectedClickListener
import qf.BaseActivity
import x1.DisconnectedBinding

/**
 * Full-screen notice whose only input is the OK button.
 */
class DisconnectedActivity : BaseActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val view = LayoutInflater.from(this).inflate(R.layout.activity_disconnected, null, false)
		val layout = view as FrameLayout
		// The OK button is required; a layout without it fails here, naming the missing resource
		// ID.
		val button = ViewBindings.findChildViewById<android.view.View>(view, R.id.okBtn) as Button?
			?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.okBtn))
		val binding = DisconnectedBinding(layout, layout, button, 12)
		setContentView(layout)
		(binding.ok as Button).setOnClickListener(DisconnectedClickListener)
	}

	companion object
}
