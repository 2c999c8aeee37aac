package app.piloto

import android.view.View

/**
 * Callback given to animateVisibility when showing the next-episode or the episodes button.
 */
internal class ShowButtonAction(private val button: View) : () -> Unit {
    override fun invoke() {
        button.visibility = View.VISIBLE
    }

}
