/*
 * Fragment dialog that shows an update message with cancel and update buttons. Update opens the
 * given url with whatever app handles ACTION_VIEW for it, then closes the dialog.
 */
package com.myapp.okorsun.realtorapp.presentation.estatelist

import android.app.DialogFragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.myapp.okorsun.realtorapp.R

class UpdateVersionDialog(var mContext: Context, val text: String, val url: String) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater!!.inflate(R.layout.dialog_update_version, container, false)

        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        val btnUpdate = view.findViewById<Button>(R.id.btn_update)
        val tvText = view.findViewById<TextView>(R.id.tv_text)

        tvText.text = text

        btnCancel.setOnClickListener {
            dismiss()
        }
        btnUpdate.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            // The activity is started through the stored mContext rather than the fragment's own
            // activity. startActivity throws ActivityNotFoundException when no installed app can
            // handle the uri.
            mContext.startActivity(i)
            dismiss()
        }
        return view
    }

    /**
     * Dismissing on every pause means the dialog does not survive leaving the screen, including
     * configuration changes such as rotation.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

}
