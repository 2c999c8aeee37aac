/*
 * Gives every RxJava 3 type the same threading. Upstream work subscribes on the scheduler's
 * subscribe scheduler, and items, completion and errors are delivered on its observe scheduler.
 */
package app.rx

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import scheduling.Scheduler

/**
 * Subscribes on the scheduler's background thread and delivers on its main thread.
 */
fun <T : Any> Single<T>.applySchedulers(scheduler: Scheduler): Single<T> =
    subscribeOn(scheduler.subscribeScheduler()).observeOn(scheduler.observeScheduler())

/**
 * observeOn placed after subscribeOn only moves what follows it. Operators chained before this
 * call still run on the subscribe scheduler.
 */
fun <T : Any> Maybe<T>.applySchedulers(scheduler: Scheduler): Maybe<T> =
    subscribeOn(scheduler.subscribeScheduler()).observeOn(scheduler.observeScheduler())

fun <T : Any> Observable<T>.applySchedulers(scheduler: Scheduler): Observable<T> =
    subscribeOn(scheduler.subscribeScheduler()).observeOn(scheduler.observeScheduler())

fun <T : Any> Flowable<T>.applySchedulers(scheduler: Scheduler): Flowable<T> =
    subscribeOn(scheduler.subscribeScheduler()).observeOn(scheduler.observeScheduler())

fun Completable.applySchedulers(scheduler: Scheduler): Completable =
    subscribeOn(scheduler.subscribeScheduler()).observeOn(scheduler.observeScheduler())
