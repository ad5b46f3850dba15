/*
 * Covers starting the app. The tests check the launch screen without a signed-in user, the sign-in
 * form's checks, the server's refusal of a wrong password, a later launch skipping sign-in, and
 * the notice shown after a restart following a crash. One test also calls the app's constants
 * interceptor directly with a hand-made chain, to read the header it adds.
 */
package com.myapp.okorsun.realtorapp.presentation

import android.widget.Button
import android.widget.TextView
import com.myapp.okorsun.realtorapp.AppTest
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.app.AndroidApplication
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule
import com.myapp.okorsun.realtorapp.presentation.estatelist.EstateListActivity
import com.myapp.okorsun.realtorapp.presentation.start.SignInActivity
import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Launch, sign in and the crash notice. */
class StartTest : AppTest() {

    @Test
    fun launchWithoutUserOffersSignIn() {
        launch()
        assertEquals(string(R.string.enter), view<Button>(R.id.btn_enter).text.toString())
        click(R.id.btn_enter)
        assertTrue(current is SignInActivity)
        assertEquals(string(R.string.about_version_name, "1.0"), view<TextView>(R.id.about_version).text.toString())

        // the app's requests pass its constants interceptor, which names the app's language
        var sent: Request? = null
        // The hand-made chain records the request handed to proceed and answers 200 at once, so no
        // network is used. connection() is null because no real connection exists.
        ApplicationModule(app as AndroidApplication).constsInterceptor.intercept(object : Interceptor.Chain {
            override fun request() = Request.Builder().url("http://127.0.0.1/mobile/login").build()
            override fun proceed(request: Request) = Response.Builder().request(request.also { sent = it })
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK").build()
            override fun connection(): Connection? = null
        })
        // The header's value must equal the current_language resource, so it follows the locale
        // the app runs in.
        assertEquals(string(R.string.current_language), sent!!.header("HTTP_ACCEPT_LANGUAGE"))
    }

    @Test
    fun signInOpensTheListAndTheNextLaunchSkipsSignIn() {
        signIn()
        // After the list screen is finished, a new launch must open the list directly, as the
        // signed-in user is kept.
        current.finish()
        settle()
        launch()
        assertTrue(current is EstateListActivity)
    }

    @Test
    fun signInChecksTheFormAndShowsTheServersRefusal() {
        launch()
        // The first click opens the sign-in screen. The second submits the empty form, which puts
        // an error on both input layouts.
        click(R.id.btn_enter)
        click(R.id.btn_enter)
        assertEquals(string(R.string.enter_login), (view<android.support.design.widget.TextInputLayout>(R.id.input_layout_login)).error)
        assertEquals(string(R.string.enter_password), (view<android.support.design.widget.TextInputLayout>(R.id.input_layout_password)).error)

        type(R.id.edit_login, "agent")
        type(R.id.edit_password, "wrong")
        click(R.id.btn_enter)
        // The toast must carry the exact message the test server sends for a wrong login or
        // password, and the app stays on the sign-in screen.
        waitUntil("the refusal") { latestToast == "Неверный логин или пароль" }
        assertTrue(current is SignInActivity)
    }

    @Test
    fun restartAfterCrashShowsTheFatalErrorNotice() {
        // The launch intent carries RESTARTED_AFTER_CRASH set to true, and the crash notice's
        // title must appear among the dialog texts.
        launch { putExtra(AndroidApplication.RESTARTED_AFTER_CRASH, true) }
        assertTrue(dialogTexts.contains(string(R.string.uncautch_error_title)))
    }
}
