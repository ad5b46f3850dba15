/*
 * Declares a converter as a function type from T to R, so any instance can be invoked directly.
 */
package com.myapp.okorsun.realtorapp.util

interface Converter<T, R> : (T) -> R
