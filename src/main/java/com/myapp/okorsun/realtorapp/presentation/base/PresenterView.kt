package com.myapp.okorsun.realtorapp.presentation.base

import rx.Observable

interface PresenterView : RouterView {

    /**
     * Asks the user for the permissions that are not granted yet; emits true once all are granted.
     */
    fun askPermissions(vararg permissions: String): Observable<Boolean>
}
