package com.myapp.okorsun.realtorapp.presentation.main

import android.os.Bundle
import android.widget.TextView

import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.di.component.AboutActivityComponent
import com.myapp.okorsun.realtorapp.di.component.ApplicationComponent
import com.myapp.okorsun.realtorapp.di.component.DaggerAboutActivityComponent
import com.myapp.okorsun.realtorapp.presentation.base.BaseActivity
import com.myapp.okorsun.realtorapp.widget.bindView

import java.text.SimpleDateFormat
import java.util.Date

class AboutActivity : BaseActivity<AboutPresenter, AboutView>(), AboutView {

    override val view: AboutView = this

    private val versionText: TextView by bindView(R.id.about_version)
    private val copyRight: TextView by bindView(R.id.copyright)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        // The "yyyy" pattern turns the current time into a four-digit year in the default time
        // zone, recomputed on each creation.
        copyRight.text = "Copyright ${SimpleDateFormat("yyyy").format(Date(System.currentTimeMillis()))}"
    }

    override fun createComponent(applicationComponent: ApplicationComponent): AboutActivityComponent = DaggerAboutActivityComponent.builder()
            .applicationComponent(applicationComponent).build()

    override fun showVersion(versionName: String) {
        // The version name is the format argument of the about_version_name string resource.
        versionText.text = getString(R.string.about_version_name, versionName)
    }
}
