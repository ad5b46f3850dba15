/*
 * Exposes the estate position given at construction as an unqualified Int binding.
 */
package com.myapp.okorsun.realtorapp.di.module

import dagger.Module
import dagger.Provides

@Module
class ImageViewModule(private val estatePosition : Int) {


    @Provides
    fun provideEstateData() = estatePosition

}
