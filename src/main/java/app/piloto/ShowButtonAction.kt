package app.piloto

import android.view.View
import com.milevo.tvapp.view.button.NextEpisodeButton

/**
 * Callback given to animateVisibility when showing the next-episode button.
 */
internal class ShowButtonAction(private val button: NextEpisodeButton) : () -> Unit {
    override fun invoke() {
        button.visibility = View.VISIBLE
    }

}
