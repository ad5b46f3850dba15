/*
 * Starts SignInActivity with no extras, then finishes the current activity so it drops out of the
 * back stack.
 */
package com.myapp.okorsun.realtorapp.presentation.start

import com.myapp.okorsun.realtorapp.presentation.base.AnkoUtils
import com.myapp.okorsun.realtorapp.presentation.base.Router
import com.myapp.okorsun.realtorapp.presentation.base.RouterView

class SignInRouter : Router<RouterView>() {

    fun openSignIn() {
        val intent = AnkoUtils.createIntent(view.appContext, SignInActivity::class.java, arrayOf())
        view.startActivity(intent)
        view.finish()
    }
}
