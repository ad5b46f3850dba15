/*
 * Fragment base that only injects its presenter in onCreate, from a component the subclass builds.
 * It leaves attaching, detaching and destroying the presenter to subclasses.
 */
package com.myapp.okorsun.realtorapp.presentation.base

import android.os.Bundle
import android.support.v4.app.Fragment
import com.myapp.okorsun.realtorapp.app.AndroidApplication
import com.myapp.okorsun.realtorapp.di.component.ApplicationComponent
import com.myapp.okorsun.realtorapp.di.component.UiComponent
import javax.inject.Inject

abstract class BaseFragment<P : Presenter<V>, V : PresenterView> : Fragment() {

    @Inject
    lateinit var presenter: P

    abstract fun createComponent(applicationComponent: ApplicationComponent): UiComponent<P, V>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if the fragment has no activity when onCreate runs.
        createComponent((activity!!.application as AndroidApplication).applicationComponent).inject(this)
    }
}
