/*
 * When the view attaches, takes the FAQ content from DictionaryManager and passes it to FAQView,
 * whose activity loads it into a WebView as HTML.
 */
package com.myapp.okorsun.realtorapp.presentation.main

import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.domain.DictionaryManager
import com.myapp.okorsun.realtorapp.presentation.base.Presenter

import javax.inject.Inject

@UiScope
class FAQPresenter @Inject constructor(
        private val dictionaryManager: DictionaryManager
) : Presenter<FAQView>() {

    override fun onAttach() {
        view.setWebView(dictionaryManager.getFaq())
    }
}
