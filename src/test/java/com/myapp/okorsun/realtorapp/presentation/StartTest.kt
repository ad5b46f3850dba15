package com.myapp.okorsun.realtorapp.presentation

import android.widget.Button
import android.widget.TextView
import com.myapp.okorsun.realtorapp.AppTest
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.app.AndroidApplication
import com.myapp.okorsun.realtorapp.presentation.estatelist.EstateListActivity
import com.myapp.okorsun.realtorapp.presentation.start.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J1 launch, J2 sign in, J3 the crash notice. */
class StartTest : AppTest() {

    @Test
    fun launchWithoutUserOffersSignIn() {
        launch()
        assertEquals(string(R.string.enter), view<Button>(R.id.btn_enter).text.toString())
        click(R.id.btn_enter)
        assertTrue(current is SignInActivity)
        assertEquals(string(R.string.about_version_name, "1.0"), view<TextView>(R.id.about_version).text.toString())
    }

    @Test
    fun signInOpensTheListAndTheNextLaunchSkipsSignIn() {
        signIn()
        current.finish()
        settle()
        launch()
        assertTrue(current is EstateListActivity)
    }

    @Test
    fun signInChecksTheFormAndShowsTheServersRefusal() {
        launch()
        click(R.id.btn_enter)
        click(R.id.btn_enter)
        assertEquals(string(R.string.enter_login), (view<android.support.design.widget.TextInputLayout>(R.id.input_layout_login)).error)
        assertEquals(string(R.string.enter_password), (view<android.support.design.widget.TextInputLayout>(R.id.input_layout_password)).error)

        type(R.id.edit_login, "agent")
        type(R.id.edit_password, "wrong")
        click(R.id.btn_enter)
        waitUntil("the refusal") { latestToast == "Неверный логин или пароль" }
        assertTrue(current is SignInActivity)
    }

    @Test
    fun restartAfterCrashShowsTheFatalErrorNotice() {
        launch { putExtra(AndroidApplication.RESTARTED_AFTER_CRASH, true) }
        assertTrue(dialogTexts.contains(string(R.string.uncautch_error_title)))
    }
}
