/*
 * On any error, passes the event's deepLink to onSuccess and ignores the throwable.
 */
package eventactions

import com.milevo.android.data.model.Event

class ErrorFallback(
    val onSuccess: (String) -> Unit, // 0
    val event: Event // 1
) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        onSuccess(event.deepLink)
    }
}
