/*
 * Dagger component for the splash screen that injects SplashPresenter with SplashView using only
 * ApplicationComponent bindings.
 */
package com.myapp.okorsun.realtorapp.di.component

import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.presentation.start.SplashPresenter
import com.myapp.okorsun.realtorapp.presentation.start.SplashView
import dagger.Component

@UiScope
@Component(dependencies = [ApplicationComponent::class])
interface SplashActivityComponent : UiComponent<SplashPresenter, SplashView>
