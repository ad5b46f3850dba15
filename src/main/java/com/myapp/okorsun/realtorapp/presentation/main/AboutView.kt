/*
 * Contract through which AboutPresenter hands the version name to the screen.
 */
package com.myapp.okorsun.realtorapp.presentation.main

import com.myapp.okorsun.realtorapp.presentation.base.PresenterView

interface AboutView : PresenterView {
    fun showVersion(versionName: String)
}
