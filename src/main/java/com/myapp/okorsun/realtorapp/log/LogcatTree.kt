/*
 * Forwards each log call straight to Android's Log at the matching level. Priorities outside
 * VERBOSE through ERROR, such as ASSERT, are ignored.
 */
package com.myapp.okorsun.realtorapp.log

import android.util.Log

class LogcatTree(logLevel: Int) : BaseTree(logLevel) {

    override fun log(priority: Int, tag: String?, message: String?, t: Throwable?) {
        when (priority) {
            Log.VERBOSE -> Log.v(tag, message, t)
            Log.DEBUG -> Log.d(tag, message, t)
            Log.INFO -> Log.i(tag, message, t)
            Log.WARN -> Log.w(tag, message, t)
            Log.ERROR -> Log.e(tag, message, t)
        }
    }
}
