package com.myapp.okorsun.realtorapp.presentation.base

import android.app.Activity
import android.content.Intent
import rx.Observable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Opens screens from the view it is attached to. Presenters create routers with newInstance, so
 * every router needs a public no-arg constructor.
 */
abstract class Router<V : RouterView> {

    private var attachedView: V? = null

    val view: V
        get() = attachedView ?: throw IllegalStateException("${javaClass.simpleName} has no view")

    fun attach(view: V) {
        attachedView = view
    }

    fun detach() {
        attachedView = null
    }

    /**
     * Starts the activity on subscription and emits its result once; a result that is not
     * RESULT_OK ends in BadResultCodeException.
     */
    fun startActivityForResult(intent: Intent): Observable<ActivityResult> = Observable.defer {
        val requestCode = requestCodes.incrementAndGet() and 0xffff
        val result = view.activityResults.filter { it.requestCode == requestCode }.take(1)
        view.startActivityForResult(intent, requestCode)
        result
    }.flatMap {
        if (it.resultCode == Activity.RESULT_OK) Observable.just(it)
        else Observable.error(BadResultCodeException(it.resultCode, it.data))
    }

    private companion object {
        val requestCodes = AtomicInteger()
    }
}
