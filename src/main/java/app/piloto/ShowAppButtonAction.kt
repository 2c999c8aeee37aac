package app.piloto

import android.view.View
import androidx.appcompat.widget.AppCompatButton

/**
 * Callback given to animateVisibility when showing the episodes button.
 */
internal class ShowAppButtonAction(private val button: AppCompatButton) : () -> Unit {
    override fun invoke() {
        button.visibility = View.VISIBLE
    }
}
