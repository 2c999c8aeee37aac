/*
 * Callback contract through which a screen receives the clicked Event.
 */
package app.home.sections

import com.milevo.android.data.model.Event

interface EventClickListener {
    fun onEventClicked(event: Event)
}
