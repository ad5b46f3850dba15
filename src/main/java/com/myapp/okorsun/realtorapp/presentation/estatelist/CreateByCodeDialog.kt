/*
 * Dialog that reads a code from a text field and passes it to the caller's OnSendCode callback. An
 * empty field leaves the dialog open.
 */
package com.myapp.okorsun.realtorapp.presentation.estatelist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.widget.bindView

class CreateByCodeDialog(context: Context?, private val onSendCode: OnSendCode) : Dialog(context) {

    private val btnSendCode: Button by bindView(R.id.btn_send_code)
    private val etCode: EditText by bindView(R.id.et_code)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_create_by_code)
        btnSendCode.setOnClickListener {
            // Only truly empty text is blocked, so whitespace-only input still counts as non-empty
            // and is sent.
            if (etCode.text.isNotEmpty()) {
                // The dialog is dismissed before the callback runs, so the callback always sees it
                // already closed.
                dismiss()
                onSendCode.sendCode(etCode.text.toString())
            }
        }
    }

    interface OnSendCode {
        fun sendCode(code: String)
    }
}
