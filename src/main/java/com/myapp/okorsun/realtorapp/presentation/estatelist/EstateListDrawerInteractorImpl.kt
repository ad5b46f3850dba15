/*
 * Answers the connectivity query synchronously: each call creates a new CustomConnectivityManager
 * and passes its result straight to the callback.
 */
package com.myapp.okorsun.realtorapp.presentation.estatelist

import com.myapp.okorsun.realtorapp.domain.managers.CustomConnectivityManager

class EstateListDrawerInteractorImpl : EstateListDrawerInteractor {
    override fun isOnline(actions: EstateListDrawerInteractor.Actions) {
        val customConnectivityManager = CustomConnectivityManager()
        actions.onOnlineStatusRecieved(customConnectivityManager.isOnline())
    }
}
