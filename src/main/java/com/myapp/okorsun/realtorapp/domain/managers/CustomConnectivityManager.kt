/*
 * Reports whether the device has a connected active network, using a Context that must first be
 * stored in the shared companion field.
 */
package com.myapp.okorsun.realtorapp.domain.managers

import android.content.Context
import android.net.ConnectivityManager

import javax.inject.Inject

class CustomConnectivityManager @Inject constructor(){
    companion object {
        /**
         * This field is shared by all instances, and isOnline returns false while it is null.
         */
        var context: Context? = null
    }
    fun isOnline(): Boolean {
        var result = false
        if (context != null) {
            val cm = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (cm.activeNetworkInfo != null)
                if (cm.activeNetworkInfo.isConnected) result = true
        }
        return result
    }
}
