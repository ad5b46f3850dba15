/*
 * Dagger component for the FAQ screen that injects FAQPresenter with FAQView using only
 * ApplicationComponent bindings.
 */
package com.myapp.okorsun.realtorapp.di.component

import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.presentation.main.FAQPresenter
import com.myapp.okorsun.realtorapp.presentation.main.FAQView
import dagger.Component

@UiScope
@Component(dependencies = [ApplicationComponent::class])
interface FAQActivityComponent : UiComponent<FAQPresenter, FAQView>
