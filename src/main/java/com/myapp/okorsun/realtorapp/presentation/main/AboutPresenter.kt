/*
 * Once the view attaches, sends it the app's version name read through the injected
 * VersionInteractor.
 */
package com.myapp.okorsun.realtorapp.presentation.main

import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.presentation.base.Presenter

import javax.inject.Inject

@UiScope
class AboutPresenter @Inject constructor(
        private val versionInteractor: VersionInteractor
) : Presenter<AboutView>() {

    override fun onAttach() {
        view.showVersion(versionInteractor.getVersionName())
    }
}
