/*
 * Dagger component for the estate-editing screen. It combines ApplicationComponent bindings with
 * EditEstateModule and EstateManagerModule to inject EditEstatePresenter and its view.
 */
package com.myapp.okorsun.realtorapp.di.component

import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.di.module.EditEstateModule
import com.myapp.okorsun.realtorapp.di.module.EstateManagerModule
import com.myapp.okorsun.realtorapp.domain.location.LocationManager
import com.myapp.okorsun.realtorapp.presentation.estatedetail.EditEstatePresenter
import com.myapp.okorsun.realtorapp.presentation.estatedetail.EditEstateView
import dagger.Component

@UiScope
@Component(dependencies = [ApplicationComponent::class], modules = [EditEstateModule::class, EstateManagerModule::class])
interface EditEstateActivityComponent : UiComponent<EditEstatePresenter, EditEstateView> {
    /**
     * Exposes the app's own domain LocationManager, not the Android one.
     */
    fun locationManage(): LocationManager
}
