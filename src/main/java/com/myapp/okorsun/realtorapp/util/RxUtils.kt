/*
 * Rx helpers for running unsubscribe work on the main thread and wrapping a single value as an
 * Observable.
 */
package com.myapp.okorsun.realtorapp.util

import android.os.Looper
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.Subscriptions

// Runs onUnsubscribe on the main thread, switching to it when needed
fun unsubscribeInUi(onUnsubscribe: () -> Unit): Subscription {
    return Subscriptions.create {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            onUnsubscribe()
        } else {
            // A one-off worker posts the callback to the main looper and releases itself once the
            // callback has run.
            val worker = AndroidSchedulers.mainThread().createWorker()
            worker.schedule {
                onUnsubscribe()
                worker.unsubscribe()
            }
        }
    }
}

fun <T> T.toObservable(): Observable<T> {
    // Each subscriber receives the receiver once and then completion.
    return Observable.create<T> { subscriber ->
        subscriber.onNext(this)
        subscriber.onCompleted()
    }
}
