/*
 * Injection contract shared by the screen components. Each one gets inject methods for activities,
 * fragments and dialog fragments built on the base classes with matching presenter and view types.
 */
package com.myapp.okorsun.realtorapp.di.component

import com.myapp.okorsun.realtorapp.presentation.base.BaseActivity
import com.myapp.okorsun.realtorapp.presentation.base.BaseDialogFragment
import com.myapp.okorsun.realtorapp.presentation.base.BaseFragment
import com.myapp.okorsun.realtorapp.presentation.base.Presenter
import com.myapp.okorsun.realtorapp.presentation.base.PresenterView

/**
 * The suppression lets P and V be declared contravariant even though they appear as arguments of
 * the invariant base classes.
 */
@Suppress("TYPE_VARIANCE_CONFLICT_ERROR")
interface UiComponent<in P : Presenter<V>, in V : PresenterView> {
    fun inject(activity: BaseActivity<P, V>)
    fun inject(fragment: BaseFragment<P, V>)
    fun inject(dialog: BaseDialogFragment<P, V>)
}
