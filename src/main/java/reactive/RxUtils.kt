/*
 * Static bridge so Java code can call RxKotlin's subscribeBy on a Completable, with error and
 * completion callbacks.
 */
package reactive

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy

object RxUtils {
    @JvmStatic
    fun subscribeBy(completable: Completable, onError: (Throwable) -> Unit, onComplete: () -> Unit): Disposable =
        completable.subscribeBy(onError, onComplete)
}
