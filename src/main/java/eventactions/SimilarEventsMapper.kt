/*
 * Extracts the details from a DetailedEventWithSimilars; one shared instance serves all callers,
 * since the mapper holds no state.
 */
package eventactions

import com.milevo.android.data.model.DetailedEventWithSimilars

class SimilarEventsMapper : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(t: Any): Any = (t as DetailedEventWithSimilars).details

    companion object {
        @JvmField
        val instance = SimilarEventsMapper()
    }
}
