/*
 * Lets the splash presenter read the crash-restart flag and request the crash error message.
 */
package com.myapp.okorsun.realtorapp.presentation.start

import com.myapp.okorsun.realtorapp.presentation.base.PresenterView

interface SplashView : PresenterView {
    val isRestartedAfterCrash: Boolean
    fun showErrorMessage()
}
