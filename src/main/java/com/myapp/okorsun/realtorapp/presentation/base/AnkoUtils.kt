/*
 * Builds an Intent for an activity class and puts each key-value pair in as an extra. Only null,
 * Int, Boolean and String values are accepted, and any other type throws IllegalArgumentException.
 */
package com.myapp.okorsun.realtorapp.presentation.base

import android.content.Context
import android.content.Intent
import java.io.Serializable

object AnkoUtils {

    /**
     * An intent for clazz carrying params as extras.
     */
    fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        params.forEach { (key, value) ->
            when (value) {
                // The cast picks the Serializable overload of putExtra, so a null value still has
                // a definite extra type.
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
        }
        return intent
    }
}
