package mg

import android.view.View

/**
 * A click listener that does nothing: it keeps a button clickable while ignoring its clicks.
 */
object DisconnectedClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
