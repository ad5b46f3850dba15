/*
 * Turns connectivity broadcasts into a stream of online or offline states. Each broadcast matching
 * the filter triggers a fresh read from ConnectivityManager.
 */
package com.myapp.okorsun.realtorapp.util

import android.content.IntentFilter
import android.net.ConnectivityManager
import rx.Observable
import javax.inject.Inject

class RxNetwork @Inject constructor(
        private val connectivityManager: ConnectivityManager,
        private val rxBroadcastReceiver: RxBroadcastReceiver
) {

    fun getConnectivityStatus(): Observable<ConnectivityStatus> {
        return rxBroadcastReceiver.getBroadcasts(INTENT_FILTER)
                .map {
                    readConnectivityStatus()
                }
    }

    private fun readConnectivityStatus(): ConnectivityStatus {
        val activeNetwork = connectivityManager.activeNetworkInfo
        // A network that is still connecting already counts as CONNECTED.
        val isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting
        return if (isConnected) ConnectivityStatus.CONNECTED else ConnectivityStatus.OFFLINE
    }

    private companion object {
        private val INTENT_FILTER = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
    }

    enum class ConnectivityStatus {
        CONNECTED, OFFLINE, UNKNOWN
    }
}
