/*
 * Dagger scope annotation for screen-level components; the activity components in di.component are
 * marked with it. It is retained at runtime.
 */
package com.myapp.okorsun.realtorapp.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Scope
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class UiScope
