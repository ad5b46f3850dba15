/*
 * Sign-in screen that checks the login, password and network state before handing the credentials
 * to SignInPresenter. The presenter answers through the SignInView methods: showVersion fills the
 * version label, tryAgainLater shows a toast, and loginSuccess opens the main screen and closes
 * this one. Setting isUiEnabled shows or removes a blocking progress dialog while a request runs.
 * createComponent builds the Dagger component that supplies the presenter.
 */
package com.myapp.okorsun.realtorapp.presentation.start

import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.di.component.ApplicationComponent
import com.myapp.okorsun.realtorapp.di.component.DaggerSignInActivityComponent
import com.myapp.okorsun.realtorapp.di.component.UiComponent
import com.myapp.okorsun.realtorapp.presentation.base.BaseActivity
import com.myapp.okorsun.realtorapp.widget.bindView

class SignInActivity : BaseActivity<SignInPresenter, SignInView>(), SignInView {

    private var progressDialog: ProgressDialog? = null
    override val view: SignInView = this

    private val loginInput: EditText by bindView(R.id.edit_login)
    private val passwordInput: EditText by bindView(R.id.edit_password)
    private val errorLogin: TextInputLayout by bindView(R.id.input_layout_login)
    private val errorPassword: TextInputLayout by bindView(R.id.input_layout_password)
    private val btnEnter: Button by bindView(R.id.btn_enter)
    private val versionText: TextView by bindView(R.id.about_version)

    override var isUiEnabled: Boolean
        get() = progressDialog?.isShowing ?: false
        set(value) {
            // True dismisses the dialog and drops the reference; false shows a new one.
            if (value) {
                progressDialog?.dismiss()
                progressDialog = null
            } else {
                // Indeterminate and not cancelable, so the user cannot close it with Back while it
                // shows.
                progressDialog = ProgressDialog.show(this, "", "Загрузка", true, false)
            }
        }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in_screen_pl)

        btnEnter.setOnClickListener { onEnterButtonClick() }

        // The keyboard's Done key on the password field hides the keyboard and submits as the
        // button does; returning true consumes the action, and any other action returns false for
        // default handling.
        passwordInput.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(textView.windowToken, 0)
                onEnterButtonClick()
                true
            } else false

        }
    }

    override fun showVersion(versionName: String) {
        versionText.text = getString(R.string.about_version_name, versionName)
    }


    private fun onEnterButtonClick() {
        // Only the login is trimmed, so "  bob " becomes "bob" while spaces in a password are
        // kept.
        val login = loginInput.text.toString().trim()
        val pass = passwordInput.text.toString()

        // Old errors are cleared first so only the current problems show.
        errorLogin.error = null
        errorPassword.error = null

        // Each failing check is reported on its own in the else branch: an empty login while
        // offline gives the login error plus the no-internet toast, and a blank password alone
        // marks only the password field.
        if (!login.isNullOrBlank() && !pass.isNullOrBlank() && isOnline()) {
            presenter.login(login, pass)
        } else {
            if (login.isNullOrBlank()) {
                errorLogin.error = getString(R.string.enter_login)
            }
            if (pass.isNullOrBlank()) {
                errorPassword.error = getString(R.string.enter_password)
            }
            if(!isOnline()){
                val msg = getString(R.string.no_internet)
                tryAgainLater(msg)
            }
        }
    }

    override fun loginSuccess() {
        presenter.startMainActivity()
        // Finishing removes the sign-in screen, so Back from the main screen does not return here.
        finish()
    }

    override fun tryAgainLater(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun isOnline(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        // activeNetworkInfo is null with no network at all, and a connection still being set up
        // already counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting
    }

    override fun createComponent(applicationComponent: ApplicationComponent): UiComponent<SignInPresenter, SignInView> {
        return DaggerSignInActivityComponent
                .builder()
                .applicationComponent(applicationComponent)
                .build()
    }
}
