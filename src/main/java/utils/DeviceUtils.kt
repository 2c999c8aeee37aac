package utils

import android.content.Context
import android.content.res.Resources
import app.rx.applySchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import scheduling.Scheduler
import kotlin.math.roundToInt

/**
 * Pixel conversions for the screen density and the app's scheduler pairing for callers that
 * pass the stream as an argument.
 */
object DeviceUtils {

    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    /** Uses the density of the system resources. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    @JvmStatic
    fun pxToDp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density).roundToInt()

    @JvmStatic
    fun dp(px: Int): Int = pxToDp(px)

    @JvmStatic
    fun <T : Any> applyScheduler(single: Single<T>, scheduler: Scheduler): Single<T> = single.applySchedulers(scheduler)

    @JvmStatic
    fun <T : Any> applyResultScheduler(single: Single<T>, scheduler: Scheduler): Single<T> = single.applySchedulers(scheduler)

    @JvmStatic
    fun <T : Any> applySchedulers(single: Single<T>, scheduler: Scheduler): Single<T> = single.applySchedulers(scheduler)

    @JvmStatic
    fun applySchedulers(completable: Completable, scheduler: Scheduler): Completable = completable.applySchedulers(scheduler)

    @JvmStatic
    fun <T : Any> applySchedulers(observable: Observable<T>, scheduler: Scheduler): Observable<T> =
        observable.applySchedulers(scheduler)

    @JvmStatic
    fun onScheduler(completable: Completable, scheduler: Scheduler): Completable = completable.applySchedulers(scheduler)

    /** Only moves the results to the main thread; the caller picks where it subscribes. */
    @JvmStatic
    fun observeOn(completable: Completable, scheduler: Scheduler): Completable =
        completable.observeOn(scheduler.observeScheduler())

    /** Zips three values into a Triple, in argument order. */
    @JvmField
    val TRIPLE_ZIPPER = io.reactivex.rxjava3.functions.Function3<Any, Any, Any, Triple<Any, Any, Any>> { first, second, third ->
        Triple(first, second, third)
    }
}
