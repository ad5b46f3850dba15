/*
 * Dagger component for the single-image screen. It uses the same two modules as the gallery on top
 * of ApplicationComponent, and injects ImageViewPresenter with ImagePresenterView.
 */
package com.myapp.okorsun.realtorapp.di.component

import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.di.module.EditEstateModule
import com.myapp.okorsun.realtorapp.di.module.EstateManagerModule
import com.myapp.okorsun.realtorapp.presentation.imageview.ImagePresenterView
import com.myapp.okorsun.realtorapp.presentation.imageview.ImageViewPresenter
import dagger.Component

@UiScope
@Component(dependencies = [ApplicationComponent::class],
        modules = [EstateManagerModule::class,
            EditEstateModule::class])
interface ImageViewActivityComponent : UiComponent<ImageViewPresenter, ImagePresenterView>
