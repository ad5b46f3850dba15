/*
 * Dagger component for the About screen, in UiScope, that takes its bindings from
 * ApplicationComponent to inject AboutPresenter with AboutView.
 */
package com.myapp.okorsun.realtorapp.di.component

import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.presentation.main.AboutPresenter
import com.myapp.okorsun.realtorapp.presentation.main.AboutView
import dagger.Component

@UiScope
@Component(dependencies = [ApplicationComponent::class])
interface AboutActivityComponent : UiComponent<AboutPresenter, AboutView>
