/*
 * Turns system broadcasts that match a filter into an Observable of intents. Every subscription
 * registers its own receiver on the injected context.
 */
package com.myapp.okorsun.realtorapp.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import rx.Observable
import javax.inject.Inject

class RxBroadcastReceiver @Inject constructor(private val context: Context) {

    /**
     * Registers a receiver on subscribe and unregisters it on unsubscribe; never completes.
     */
    fun getBroadcasts(filter: IntentFilter): Observable<Intent> = Observable.create { subscriber ->
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Without a handler argument, onReceive runs on the main thread, so items are
                // emitted there.
                subscriber.onNext(intent)
            }
        }
        context.registerReceiver(receiver, filter)
        // Tying unregistration to the subscriber keeps the receiver registered only while this
        // subscription lasts.
        subscriber.add(unsubscribeInUi { context.unregisterReceiver(receiver) })
    }
}
