/*
 * Builds an EstateState from the two Int flags given at construction, a new instance on every
 * injection.
 */
package com.myapp.okorsun.realtorapp.di.module

import com.myapp.okorsun.realtorapp.domain.entity.EstateState

import dagger.Module
import dagger.Provides

@Module
class EstateManagerModule(private val isArchive : Int, private val isSend : Int) {


    @Provides
    fun provideEstateState() = EstateState(isArchive, isSend)


}
