/*
 * Base for screens built on an injected presenter. onCreate asks the subclass for a UI component
 * made from the application's component and injects the presenter. The view is attached in
 * onStart, detached in onStop, and the presenter is destroyed in onDestroy. The activity also
 * serves as the routers' view: every activity result is pushed into a subject that routers filter
 * by request code, and permission results are handed on to RxPermissions.
 */
package com.myapp.okorsun.realtorapp.presentation.base

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.app.AndroidApplication
import com.myapp.okorsun.realtorapp.di.component.ApplicationComponent
import com.myapp.okorsun.realtorapp.di.component.UiComponent
import com.tbruyelle.rxpermissions.RxPermissions
import rx.Observable
import rx.subjects.PublishSubject
import javax.inject.Inject

/**
 * A screen with its presenter: the presenter is injected in onCreate, has the view attached while
 * the screen is started and is destroyed with the screen.
 */
abstract class BaseActivity<P : Presenter<V>, V : PresenterView> : AppCompatActivity(), PresenterView {

    @Inject
    lateinit var presenter: P

    abstract val view: V

    /**
     * The layout's R.id.toolbar, set as the action bar by setContentView; null without one.
     */
    var toolbar: Toolbar? = null
        private set

    override val appContext: Context
        get() = applicationContext

    /**
     * A PublishSubject keeps nothing, so a result that arrives while nobody is subscribed is lost.
     */
    private val results = PublishSubject.create<ActivityResult>()

    override val activityResults: Observable<ActivityResult>
        get() = results

    abstract fun createComponent(applicationComponent: ApplicationComponent): UiComponent<P, V>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before anything reads presenter, because the lateinit field is only set by
        // this injection.
        createComponent((application as AndroidApplication).applicationComponent).inject(this)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // This is null when the layout has no R.id.toolbar, and then no action bar is set.
        toolbar = findViewById(R.id.toolbar)
        toolbar?.let { setSupportActionBar(it) }
    }

    override fun onStart() {
        super.onStart()
        presenter.attach(view)
    }

    override fun onStop() {
        // From here until the next onStart the presenter has no view, so its router calls are
        // postponed and items from its subscribe calls wait.
        presenter.detach()
        super.onStop()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes out whatever its request code, and each router keeps only its own.
        results.onNext(ActivityResult(requestCode, resultCode, data))
    }

    override fun askPermissions(vararg permissions: String): Observable<Boolean> =
            RxPermissions(this).request(*permissions)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passed on so that RxPermissions can complete the requests started in askPermissions.
        RxPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun isNetworkOn(): Boolean {
        val activeNetwork = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // Returns false when there is no active network or the active one is not connected.
        return activeNetwork != null && activeNetwork.isConnected
    }
}
