/*
 * Dagger component for the settings screen. It adds EstateManagerModule to the
 * ApplicationComponent bindings to inject SettingsPresenter with SettingsView.
 */
package com.myapp.okorsun.realtorapp.di.component

import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.di.module.EstateManagerModule
import com.myapp.okorsun.realtorapp.domain.DictionaryManager
import com.myapp.okorsun.realtorapp.presentation.settings.SettingsPresenter
import com.myapp.okorsun.realtorapp.presentation.settings.SettingsView
import dagger.Component

@UiScope
@Component(dependencies = [ApplicationComponent::class], modules = [EstateManagerModule::class])
interface SettingsActivityComponent : UiComponent<SettingsPresenter, SettingsView> {
    /**
     * Re-exposes the DictionaryManager from ApplicationComponent so it can be fetched from this
     * component as well.
     */
    fun dictionaryManager(): DictionaryManager
}
