/*
 * Contract through which FAQPresenter delivers the FAQ content to the screen.
 */
package com.myapp.okorsun.realtorapp.presentation.main

import com.myapp.okorsun.realtorapp.presentation.base.PresenterView

interface FAQView : PresenterView {
    fun setWebView(data: String)
}
