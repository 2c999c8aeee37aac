package mg

import android.app.Activity
import android.view.View

/**
 * The OK of the disconnected notice: closes the notice, showing the screen under it again.
 */
object DisconnectedClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        (v?.context as? Activity)?.finish()
    }
}
