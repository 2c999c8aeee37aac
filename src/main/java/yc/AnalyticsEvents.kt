/*
 * The hierarchy is sealed, so a when over these events can be exhaustive without an else branch.
 * Adding a subclass makes each such when that is used as an expression fail to compile.
 */
package yc

import com.milevo.android.data.model.Event
import com.milevo.android.data.model.Slider

/**
 * What the user does on the home screen, as the pages report it to the home activity.
 */
sealed class AnalyticsEvents {
    class EventSelected(val value: Event) : AnalyticsEvents()
    class AddonSelected(val value: String) : AnalyticsEvents()
    class SliderSelected(val value: Slider) : AnalyticsEvents()
    class SectionSelected(val value: String) : AnalyticsEvents()
    class ChannelSelected(val value: String) : AnalyticsEvents()
    class DetailSelected(val id: String, val title: String, val kind: String) : AnalyticsEvents()
    class PinToggled(val value: Boolean) : AnalyticsEvents()
    /**
     * Events without a payload are objects, one instance each, so a when matches them by identity.
     */
    object PinConfirmed : AnalyticsEvents()
    object AnalyticsPinEvent : AnalyticsEvents()
    class Refresh(val first: Boolean, val second: Boolean) : AnalyticsEvents()
    class Select(val id: String, val flag: Boolean) : AnalyticsEvents()
    object Confirmation : AnalyticsEvents()
    object Home : AnalyticsEvents()
    object Back : AnalyticsEvents()
    class DeviceSelected(val id: String) : AnalyticsEvents()
    object Close : AnalyticsEvents()
}
