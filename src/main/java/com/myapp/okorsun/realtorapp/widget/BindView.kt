/*
 * Gives activities, dialogs and view holders a bindView delegate. All three go through required
 * and differ only in where they search: the window for Activity and Dialog, and itemView for a
 * ViewHolder.
 */
package com.myapp.okorsun.realtorapp.widget

import android.app.Activity
import android.app.Dialog
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegates that find a view by id on first access and keep it.
 */
fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = required(id) { findViewById(it) }

fun <V : View> Dialog.bindView(id: Int): ReadOnlyProperty<Dialog, V> = required(id) { findViewById(it) }

/**
 * Only views inside this holder's row are found.
 */
fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
        required(id) { itemView.findViewById(it) }

/**
 * A missing id throws IllegalStateException naming the id and the property, so the delegate never
 * returns null.
 */
@Suppress("UNCHECKED_CAST")
private fun <T, V : View> required(id: Int, finder: T.(Int) -> View?) =
        Lazy { thisRef: T, property: KProperty<*> ->
            thisRef.finder(id) as V? ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
        }
