/*
 * Wraps an RxJava subscriber; each yieldReturn emits one item via onNext.
 */
package com.myapp.okorsun.realtorapp.util

import rx.Subscriber

class YieldOnSubscribe<T>(val subscriber: Subscriber<in T>) {

    fun yieldReturn(item: T) {
        subscriber.onNext(item)
    }
}
