package com.myapp.okorsun.realtorapp.util

import rx.functions.Func1

/**
 * Func1 whose call delegates to convert by default
 */
interface RxConverter<T, R> : Func1<T, R> {

    fun convert(item: T): R

    /**
     * Lets a converter be passed straight to RxJava operators such as map.
     */
    override fun call(t: T): R {
        return convert(t)
    }
}
