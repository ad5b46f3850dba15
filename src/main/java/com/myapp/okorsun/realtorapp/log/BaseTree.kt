package com.myapp.okorsun.realtorapp.log

import timber.log.Timber

/**
 * Logs only priorities at or above logLevel.
 */
abstract class BaseTree(protected val logLevel: Int) : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int) = priority >= logLevel
}
