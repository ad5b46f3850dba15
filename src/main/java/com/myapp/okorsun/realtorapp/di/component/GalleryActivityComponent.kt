/*
 * Dagger component for the gallery screen. It adds EstateManagerModule and EditEstateModule to the
 * ApplicationComponent bindings to inject GalleryPresenter with GalleryView.
 */
package com.myapp.okorsun.realtorapp.di.component

import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.di.module.EditEstateModule
import com.myapp.okorsun.realtorapp.di.module.EstateManagerModule
import com.myapp.okorsun.realtorapp.presentation.imageview.GalleryPresenter
import com.myapp.okorsun.realtorapp.presentation.imageview.GalleryView
import dagger.Component

@UiScope
@Component(dependencies = [ApplicationComponent::class], modules = [EstateManagerModule::class, EditEstateModule::class])
interface GalleryActivityComponent : UiComponent<GalleryPresenter, GalleryView>
