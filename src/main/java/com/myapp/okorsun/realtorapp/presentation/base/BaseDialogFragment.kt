/*
 * Dialog fragment base that only injects its presenter in onCreate, from a component the subclass
 * builds. Unlike BaseActivity, it does not attach, detach or destroy the presenter itself.
 */
package com.myapp.okorsun.realtorapp.presentation.base

import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.myapp.okorsun.realtorapp.app.AndroidApplication
import com.myapp.okorsun.realtorapp.di.component.ApplicationComponent
import com.myapp.okorsun.realtorapp.di.component.UiComponent
import javax.inject.Inject

abstract class BaseDialogFragment<P : Presenter<V>, V : PresenterView> : DialogFragment() {

    @Inject
    lateinit var presenter: P

    abstract fun createComponent(applicationComponent: ApplicationComponent): UiComponent<P, V>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if the fragment has no activity when onCreate runs.
        createComponent((activity!!.application as AndroidApplication).applicationComponent).inject(this)
    }
}
