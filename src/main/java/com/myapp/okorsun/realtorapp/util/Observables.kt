/*
 * Builds an Observable whose block runs synchronously on every subscription, completing after it
 * returns.
 */
package com.myapp.okorsun.realtorapp.util

import rx.Observable

object Observables {

    fun <T> create(action: YieldOnSubscribe<T>.() -> Unit): Observable<T> {
        return Observable.create { subscriber ->
            val yielder: YieldOnSubscribe<T> = YieldOnSubscribe(subscriber)
            try {
                action(yielder)
                subscriber.onCompleted()
            } catch (t: Throwable) {
                subscriber.onError(t)
            }
        }
    }
}
