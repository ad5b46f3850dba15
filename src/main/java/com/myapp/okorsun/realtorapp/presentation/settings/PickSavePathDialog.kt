/*
 * Shows a dialog with two radio choices, device memory or SD card, preselects one from the flag it
 * is given, and on the pick button reports the choice to a listener and closes itself. The
 * listener gets true only when the device memory button is checked.
 */
package com.myapp.okorsun.realtorapp.presentation.settings

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup

import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.widget.bindView

class PickSavePathDialog(context: Context,
                         private val deviceMemoryPicked : Boolean,
                         private val onPickedListener: OnPickedListener)
                            : Dialog(context) {

    private val radioGroup: RadioGroup by bindView(R.id.radioGroup)
    private val deviceButton: RadioButton by bindView(R.id.deviceMemoryRadioButton)
    private val sdCardButton: RadioButton by bindView(R.id.sdcardRadioButton)
    private val pickButton: Button by bindView(R.id.btn_pick)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_pick_savepath)

        if (deviceMemoryPicked)
            radioGroup.check(deviceButton.id)
        else
            radioGroup.check(sdCardButton.id)


        // Any state other than the device button being checked is reported as false.
        pickButton.setOnClickListener { onPickedListener.callback(deviceButton.isChecked); dismiss() }

    }

    interface OnPickedListener {
        fun callback(deviceMemoryPicked : Boolean)
    }
}
