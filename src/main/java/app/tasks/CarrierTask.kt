package app.tasks

import com.milevo.android.data.model.Carrier
import io.reactivex.rxjava3.core.Completable

/**
 * Tasks run for the user's carrier.
 */
interface CarrierTask {

    /** Makes the carrier's logo ready for display. */
    interface Load {
        fun load(carrier: Carrier): Completable
    }
}
