/*
 * Reads the version name of the app's own package from PackageManager, with flags 0 so no extra
 * details are requested.
 */
package com.myapp.okorsun.realtorapp.presentation.main

import android.content.Context

import javax.inject.Inject

class VersionInteractor @Inject constructor(private val context: Context) {

    fun getVersionName(): String {
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return pInfo.versionName
    }
}
