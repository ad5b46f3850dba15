/*
 * Contract the sign-in presenter drives: input toggling, success, version display and retry
 * messages.
 */
package com.myapp.okorsun.realtorapp.presentation.start

import com.myapp.okorsun.realtorapp.presentation.base.PresenterView

interface SignInView: PresenterView {
    var isUiEnabled: Boolean

    fun loginSuccess()
    fun showVersion(versionName: String)
    fun tryAgainLater(message: String)
}
