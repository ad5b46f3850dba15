/*
 * Dagger component for the sign-in screen that injects SignInPresenter with SignInView using only
 * ApplicationComponent bindings.
 */
package com.myapp.okorsun.realtorapp.di.component

import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.presentation.start.SignInPresenter
import com.myapp.okorsun.realtorapp.presentation.start.SignInView
import dagger.Component

@UiScope
@Component(dependencies = [ApplicationComponent::class])
interface SignInActivityComponent : UiComponent<SignInPresenter, SignInView>
