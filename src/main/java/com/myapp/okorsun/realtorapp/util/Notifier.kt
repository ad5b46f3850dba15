package com.myapp.okorsun.realtorapp.util

import rx.Observable
import rx.subjects.PublishSubject
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * Signals that the data under a key has changed, so that reads made with withRefetch run again.
 */
class Notifier @Inject constructor() {

    private val changes = PublishSubject.create<KClass<*>>().toSerialized()

    /**
     * Returns source, signalling key after each of its items.
     */
    fun <T> notifyOnNext(source: Observable<T>, key: KClass<*>): Observable<T> =
            source.doOnNext { changes.onNext(key) }

    fun changes(key: KClass<*>): Observable<KClass<*>> = changes.filter { it == key }
}

/**
 * Emits what fetch gives, then fetches again each time key is signalled. A first fetch that gives
 * nothing completes empty, so callers can tell a missing row.
 */
fun <T> withRefetch(notifier: Notifier, key: KClass<*>, fetch: () -> Observable<T>): Observable<T> =
        fetch().toList().concatMap { first ->
            if (first.isEmpty()) Observable.empty()
            else Observable.from(first).concatWith(notifier.changes(key).switchMap { fetch() })
        }

/**
 * Runs the write that action gives and signals key after each of its items.
 */
fun <T> withNotify(notifier: Notifier, key: KClass<*>, action: () -> Observable<T>): Observable<T> =
        notifier.notifyOnNext(Observable.defer(action), key)
