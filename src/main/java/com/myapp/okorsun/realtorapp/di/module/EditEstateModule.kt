/*
 * Supplies the estate position and created flag given at construction as unqualified Int and
 * Boolean bindings.
 */
package com.myapp.okorsun.realtorapp.di.module

import dagger.Module
import dagger.Provides

@Module
class EditEstateModule(private val estatePosition : Int, private val isCreated : Boolean) {


    @Provides
    fun provideEstateData() = estatePosition

    @Provides
    fun provideIsCreated() = isCreated
}
