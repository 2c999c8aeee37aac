/*
 * Action button labelled bt_actions, with a blue-tinted info icon.
 */
package app.tv.setup

import android.content.Context
import com.milevo.tivify.app.tv.R

class ActionsButton(context: Context) : ActionButton(context) {
    override val buttonTextResource: Int
        get() = R.string.bt_actions
    override val colorResource: Int
        get() = R.color.blue
}
