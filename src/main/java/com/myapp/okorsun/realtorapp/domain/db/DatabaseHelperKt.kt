@file:JvmName("DatabaseHelperKt")

package com.myapp.okorsun.realtorapp.domain.db

import android.content.Context
import com.myapp.okorsun.realtorapp.domain.base_sharedprefs_storage.BaseSharedPrefsStorage
import com.myapp.okorsun.realtorapp.util.getExternalPath
import com.myapp.okorsun.realtorapp.util.getInternalPath

/**
 * An explicit path wins. Otherwise the stored memory choice picks the internal or external
 * directory.
 */
fun getDBName(context: Context, path: String?) : String {
    var name = path
    if(name == null) {
        val baseSharedPrefsStorage = BaseSharedPrefsStorage()
        if(baseSharedPrefsStorage.getDeviceMemoryUsingStatus()) {
            name = getInternalPath(context) + "/" + DatabaseHelper.DATABASE_NAME
        } else {
            name = getExternalPath(context) + "/" + DatabaseHelper.DATABASE_NAME
        }
    }
    return name
}
