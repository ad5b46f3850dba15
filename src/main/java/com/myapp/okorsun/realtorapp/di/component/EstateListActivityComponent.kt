/*
 * Dagger component for the estate list screen. It adds EstateManagerModule to the
 * ApplicationComponent bindings and injects EstateListPresenter with EstateListView.
 */
package com.myapp.okorsun.realtorapp.di.component

import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.di.module.EstateManagerModule
import com.myapp.okorsun.realtorapp.domain.DictionaryManager
import com.myapp.okorsun.realtorapp.presentation.estatelist.EstateListPresenter
import com.myapp.okorsun.realtorapp.presentation.estatelist.EstateListView
import dagger.Component

@UiScope
@Component(dependencies = [ApplicationComponent::class],
        modules = [EstateManagerModule::class])
interface EstateListActivityComponent : UiComponent<EstateListPresenter, EstateListView> {
    /**
     * Re-exposes the DictionaryManager from ApplicationComponent so it can be fetched from this
     * component too.
     */
    fun dictionaryManager(): DictionaryManager
}
