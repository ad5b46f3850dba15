/*
 * Hosts the start screen: it builds its Dagger component, shows the splash layout and forwards
 * each onResume to SplashPresenter, which may jump straight to the estate list. The Enter button
 * asks the presenter to open sign-in and then finishes this activity. The activity exposes whether
 * it was launched with the crash-restart extra, and shows the fatal error message only in that
 * case.
 */
package com.myapp.okorsun.realtorapp.presentation.start

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.app.AndroidApplication
import com.myapp.okorsun.realtorapp.di.component.ApplicationComponent
import com.myapp.okorsun.realtorapp.di.component.DaggerSplashActivityComponent
import com.myapp.okorsun.realtorapp.di.component.UiComponent
import com.myapp.okorsun.realtorapp.presentation.base.BaseActivity
import com.myapp.okorsun.realtorapp.util.showFatalErrorMessage
import com.myapp.okorsun.realtorapp.widget.bindView

/**
 * начальный экран: переход к аутентификации пользователя
 * или к списку объектов недвижимости
 * */
class SplashActivity : BaseActivity<SplashPresenter, SplashView>(), SplashView {

    // здесь связь для активити для вызова методов ui
    override val view: SplashView = this

    private val btnEnter: Button by bindView(R.id.btn_enter)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen_pl)
        // If a launcher MAIN intent reaches a copy that is not the task root, this copy closes so
        // the existing task is shown; the early return skips wiring the button.
        if (!isTaskRoot) {// проверка, что активити является корневой
            val intentAction = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                intentAction != null && intentAction == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }
        btnEnter.setOnClickListener {  onEnterButtonClick() }
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()// для вызова перехода на другой активити
    }

    private fun onEnterButtonClick() {
        presenter.startSignInActivity()
        finish()
    }

    /**
     * False when the intent is null or the extra is absent.
     */
    override val isRestartedAfterCrash: Boolean
        get() = intent != null && intent.getBooleanExtra(AndroidApplication.RESTARTED_AFTER_CRASH, false)

    override fun createComponent(applicationComponent: ApplicationComponent): UiComponent<SplashPresenter, SplashView> =
        DaggerSplashActivityComponent.builder().applicationComponent(applicationComponent).build()

    override fun showErrorMessage() {
        if (isRestartedAfterCrash) {
            showFatalErrorMessage(this)
        }
    }
}
