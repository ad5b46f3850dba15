/*
 * Chooses where the start screen leads: on each resume a logged-in user is sent to the estate list
 * with the activity's crash-restart flag, while a logged-out user only triggers the view's error
 * check. startSignInActivity() opens sign-in instead. Both paths take a router cached per class in
 * routers, creating and attaching it on first use, and add the call to postponedRouterCalls when
 * no view is created.
 */
package com.myapp.okorsun.realtorapp.presentation.start

import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.domain.user.UserManager
import com.myapp.okorsun.realtorapp.presentation.base.Presenter
import com.myapp.okorsun.realtorapp.presentation.estatelist.EstateListRouter
import timber.log.Timber
import javax.inject.Inject

@UiScope
class SplashPresenter @Inject constructor(
    private val userManager: UserManager
): Presenter<SplashView>() {

    override fun onAttach() {
        super.onAttach()
    }

    fun onResume() {
        // вход по сохраненным данным, если таковые имеются
        if (userManager.isLoggedIn) { // переход на экран списка объектов
            val router = routers.getOrPut(EstateListRouter::class) {
                EstateListRouter::class.java.newInstance().apply {
                    createdView?.let { attachRouter(this, it) }
                }
            } as EstateListRouter
            if (createdView != null) {
                router.openEstateList(restartedAfterCrash = view.isRestartedAfterCrash)
            } else {
                Timber.w("user of rout when activity is destroyed")
                // The lambda reads view.isRestartedAfterCrash when it runs, not when it is added.
                postponedRouterCalls.add { router.openEstateList(restartedAfterCrash = view.isRestartedAfterCrash) }
            }
        }
        if (!userManager.isLoggedIn) {
            // проверка на некорр. завершение прил
            view.showErrorMessage()
        }
    }

    fun startSignInActivity() {
        val router = routers.getOrPut(SignInRouter::class) {
            SignInRouter::class.java.newInstance().apply {
                createdView?.let { attachRouter(this, it) }
            }
        } as SignInRouter
        if (createdView != null) {
            router.openSignIn()
        } else {
            Timber.w("user of rout when activity is destroyed")
            postponedRouterCalls.add { router.openSignIn() }
        }

    }
}
