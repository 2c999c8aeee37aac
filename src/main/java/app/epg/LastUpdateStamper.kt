/*
 * Writes System.currentTimeMillis() into the shared LongRef each time it is handed a Disposable,
 * as on subscription.
 */
package app.epg

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import kotlin.jvm.internal.Ref

class LastUpdateStamper(
    val timestamp: Ref.LongRef,
) : Consumer<Disposable> {
    override fun accept(it: Disposable) {
        timestamp.element = System.currentTimeMillis()
    }
}
