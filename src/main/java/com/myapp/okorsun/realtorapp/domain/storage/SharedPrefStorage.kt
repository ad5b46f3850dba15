/*
 * Implements Storage on the app's default SharedPreferences. Reads go straight to the preferences,
 * and writes go through one Editor created at construction. Every write or removal calls commit,
 * so it completes synchronously before returning. Missing keys read back as an empty string or a
 * new empty set.
 */
package com.myapp.okorsun.realtorapp.domain.storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import java.util.HashSet

import javax.inject.Inject

class SharedPrefStorage @Inject constructor(private val context: Context) : Storage {

    private val sharedPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val editor: SharedPreferences.Editor = sharedPrefs.edit()

    override fun writeString(key: String, value: String) {
        editor.putString(key, value).commit()
    }

    override fun writeSet(key: String, list: Set<String>) {
        editor.putStringSet(key, list).commit()
    }

    override fun readString(key: String): String {
        return sharedPrefs.getString(key, "")
    }

    override fun readSet(key: String): Set<String> {
        return sharedPrefs.getStringSet(key, HashSet<String>())
    }

    override fun removeString(key: String) {
        editor.remove(key).commit()
    }

    /**
     * Behaves the same as removeString, since remove deletes a key whatever type is stored under
     * it.
     */
    override fun removeSet(key: String) {
        editor.remove(key).commit()
    }

}
