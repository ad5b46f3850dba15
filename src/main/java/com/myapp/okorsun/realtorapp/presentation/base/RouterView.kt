package com.myapp.okorsun.realtorapp.presentation.base

import android.content.Context
import android.content.Intent
import rx.Observable

/**
 * What a Router needs from the screen it is attached to.
 */
interface RouterView {
    val appContext: Context

    /**
     * Results of the activities started with startActivityForResult.
     */
    val activityResults: Observable<ActivityResult>

    fun startActivity(intent: Intent)
    fun startActivityForResult(intent: Intent, requestCode: Int)
    fun finish()
}
