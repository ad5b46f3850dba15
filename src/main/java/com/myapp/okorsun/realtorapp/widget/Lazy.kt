/*
 * A read-only property delegate that runs the initializer with the owner and the property on the
 * first read, then returns the cached result.
 */
package com.myapp.okorsun.realtorapp.widget

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class Lazy<in T, out V>(private val initializer: (thiz: T, property: KProperty<*>) -> V)
: ReadOnlyProperty<T, V> {

    /**
     * Sentinel for "not computed yet", so an initializer that returns null is still cached and not
     * run again.
     */
    private object EMPTY

    private var value: Any? = EMPTY

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == EMPTY) {
            value = initializer(thisRef, property)
        }
        return value as V
    }
}
