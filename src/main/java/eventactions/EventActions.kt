package eventactions

import colorbuttons.ColorButtonsController
import com.milevo.android.data.model.Event
import com.milevo.android.data.model.MinimalSourceInfo
import eventrow.EventRowData

/**
 * An event with what may be done with it: its row data, its source and the offered options.
 */
data class EventActions(
    val event: Event,
    val channelRowData: EventRowData?,
    val source: MinimalSourceInfo?,
    val options: List<ColorButtonsController.Option>
)
