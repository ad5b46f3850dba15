/*
 * Cursor helpers that read a column by name rather than by index.
 */
package com.myapp.okorsun.realtorapp.util

import android.database.Cursor

fun Cursor._getInt(columnName: String): Int {
    return getInt(getColumnIndex(columnName))
}

fun Cursor._getOptInt(columnName: String, defVal: Int): Int {
    val index = getColumnIndex(columnName)
    // getColumnIndex returns -1 for a missing column, so that case falls back to defVal.
    return if (index > -1) getInt(index) else defVal
}

fun Cursor._getBoolean(columnName: String): Boolean {
    val value = getInt(getColumnIndex(columnName))
    // Only exactly 1 reads as true; 0, 2 or -1 all read as false.
    return (1 == value)
}

fun Cursor._getString(columnName: String): String? {
    return getString(getColumnIndex(columnName))
}
