/*
 * Drives the sign-in screen: attaching shows the app version, and login() runs the UserManager
 * login with the view's UI disabled until success or error. Failures are logged and turned into a
 * retry message picked by exception type. startMainActivity() opens the estate list through a
 * per-class cached router, or adds the call to postponedRouterCalls when no view is created.
 */
package com.myapp.okorsun.realtorapp.presentation.start

import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.api.exception.ApiException
import com.myapp.okorsun.realtorapp.api.exception.NetworkException
import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.domain.user.UserManager
import com.myapp.okorsun.realtorapp.presentation.base.Presenter
import com.myapp.okorsun.realtorapp.presentation.estatelist.EstateListRouter
import com.myapp.okorsun.realtorapp.presentation.main.VersionInteractor
import timber.log.Timber
import javax.inject.Inject

/**
 * экран аутентификации пользователя;
 * переход к списку объектов недвижимости
 * */
@UiScope
class SignInPresenter @Inject constructor(
    private val userManager: UserManager,
    private val versionInteractor: VersionInteractor
      ): Presenter<SignInView>() {

    override fun onAttach() {
        view.showVersion(versionInteractor.getVersionName())
    }

    /**
     * doOnSubscribe disables input before the request starts, and both callbacks re-enable it
     * first, so a failed login leaves the form usable again.
     */
    fun login(login: String, pass: String) {
        subscribe(userManager.login(login, pass).oneTime()
        .doOnSubscribe {
            view.isUiEnabled = false
        },
        { view, _ ->
            view.isUiEnabled = true
            view.loginSuccess()
        },
        onError = { view, error ->
            view.isUiEnabled = true
            processError(error, view)
            })
    }

    /**
     * вывод сообщения о попытке вход зановго
     * или сообщ. о проблеме сервера
     * */
    private fun processError(t: Throwable, view: SignInView) {
        Timber.e(t, "sign in error ${t.message}")
        // A NetworkException shows the server_problem string resource instead of its own message;
        // any other throwable with a null message shows "Error".
        when (t) {
            is ApiException -> {
                view.tryAgainLater(t.message)
            }
            is NetworkException -> {// проблемы сервера
                view.tryAgainLater(view.appContext.getString(R.string.server_problem))
            }
            else -> {
                view.tryAgainLater(t.message ?: "Error")
            }
        }
    }

    fun startMainActivity() {
        // The router is built reflectively and attached only the first time; later calls reuse the
        // one stored under EstateListRouter::class.
        val router = routers.getOrPut(EstateListRouter::class) {
            EstateListRouter::class.java.newInstance().apply {
                createdView?.let { attachRouter(this, it) }
            }
        } as EstateListRouter
        if (createdView != null) {
            router.openEstateList()
        } else {
            Timber.w("user of rout when activity is destroyed")
            postponedRouterCalls.add { router.openEstateList() }
        }
    }
}
