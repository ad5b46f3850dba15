/*
 * Key-value persistence contract with separate write, read and remove operations for strings and
 * string sets.
 */
package com.myapp.okorsun.realtorapp.domain.storage

interface Storage {
    fun writeString(key: String, value: String)
    fun writeSet(key: String, list: Set<String>)
    fun readString(key: String): String
    fun readSet(key: String): Set<String>
    fun removeString(key: String)
    fun removeSet(key: String)
}
