/*
 * Stores one boolean flag in private shared preferences, which the database code reads to choose
 * between internal and external storage. The companion's context must be assigned before either
 * method runs, or the lateinit access throws.
 */
package com.myapp.okorsun.realtorapp.domain.base_sharedprefs_storage

import android.content.Context

class BaseSharedPrefsStorage {
    companion object {
        lateinit var context: Context
        private const val PREFS_NAME = ""

        private const val KEY_IS_DEVICE_MEMORY_USED = "KEY_IS_DEVICE_MEMORY_USED"
    }

    fun getDeviceMemoryUsingStatus(): Boolean {
        // An unset flag reads as true, so internal storage is the default.
        val DEFAULT = true
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_IS_DEVICE_MEMORY_USED, DEFAULT);
    }

    fun setDeviceMemoryUsingStatus(status: Boolean) {
        // commit() writes synchronously, so a read right after this call sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_IS_DEVICE_MEMORY_USED, status).commit()
    }
}
