package com.myapp.okorsun.realtorapp.presentation.main

import android.os.Bundle
import android.webkit.WebView

import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.di.component.ApplicationComponent
import com.myapp.okorsun.realtorapp.di.component.DaggerFAQActivityComponent
import com.myapp.okorsun.realtorapp.di.component.UiComponent
import com.myapp.okorsun.realtorapp.presentation.base.BaseActivity
import com.myapp.okorsun.realtorapp.widget.bindView

class FAQActivity : BaseActivity<FAQPresenter, FAQView>(), FAQView {

    /**
     * Narrowed to FAQActivity, which still satisfies the FAQView contract.
     */
    override val view: FAQActivity = this

    val webView: WebView by bindView(R.id.web_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
    }

    override fun createComponent(
            applicationComponent: ApplicationComponent
    ): UiComponent<FAQPresenter, FAQView>
            = DaggerFAQActivityComponent.builder().applicationComponent(applicationComponent).build()

    override fun setWebView(data: String) {
        // data is raw HTML, not a URL, and is loaded as is, so "#" and "%" stay text. The charset
        // in the MIME type keeps non-ASCII FAQ text readable.
        webView.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "UTF-8", null)
    }
}
