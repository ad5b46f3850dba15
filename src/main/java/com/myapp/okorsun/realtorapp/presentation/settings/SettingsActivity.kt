/*
 * Shows the settings screen as rows built in code, each with a name and a value, and forwards row
 * taps to the presenter. The presenter drives the screen back through the view methods: it fills
 * row values by index, opens the save path dialog, asks for permissions and toggles a progress
 * dialog. Rows are built in onCreate and their values refreshed on each resume. The archive and
 * send flags from the launching intent configure the injected estate manager module.
 */
package com.myapp.okorsun.realtorapp.presentation.settings

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.di.component.ApplicationComponent
import com.myapp.okorsun.realtorapp.di.component.DaggerSettingsActivityComponent
import com.myapp.okorsun.realtorapp.di.component.UiComponent
import com.myapp.okorsun.realtorapp.di.module.EstateManagerModule
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.presentation.base.BaseActivity
import com.myapp.okorsun.realtorapp.presentation.estatelist.EstateListRouter
import com.myapp.okorsun.realtorapp.widget.bindView
import com.tbruyelle.rxpermissions.RxPermissions

class SettingsActivity : BaseActivity<SettingsPresenter, SettingsView>(), SettingsView {

    private var loadingDialog: ProgressDialog? = null
    private val settingsItemLayout: LinearLayout by bindView(R.id.settingsItemsLayout)
    /**
     * Read from the launching intent on first access, falling back to the not-archived value when
     * the extra is missing.
     */
    val isArchive : Int by lazy {
        intent.getIntExtra(EstateListRouter.ESTATE_IS_ARCHIVE, EstateAttributes.ESTATE_NOT_ARCHIVE)
    }

    val isSend : Int by lazy {
        intent.getIntExtra(EstateListRouter.ESTATE_IS_SEND, EstateAttributes.ESTATE_NOT_SENT)
    }


    /**
     * A non-null text wins over textID; when both are null nothing is shown.
     */
    override fun showMessage(text: String?, textID: Int?) {
        if (text != null)
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        else if (textID != null)
            Toast.makeText(this, getString(textID), Toast.LENGTH_SHORT).show()

    }

    override val view: SettingsView = this

    override fun createComponent(applicationComponent: ApplicationComponent): UiComponent<SettingsPresenter, SettingsView> =
                DaggerSettingsActivityComponent.builder()
                .applicationComponent(applicationComponent)
                    .estateManagerModule(EstateManagerModule(isArchive, isSend))
                .build()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        setTitle(R.string.settings)

        initView()

    }

    override fun onResume() {
        super.onResume()

        // Runs after onCreate has added the rows, so the presenter can fill their values by
        // position.
        presenter.onUpdateItemValues()
    }


    private fun initView() {

        // Clearing first keeps the rows at positions 0 and 1 even if initView runs again.
        settingsItemLayout.removeAllViews()

        val dictionariesUpdateText = getString(R.string.dictionaries_update)
        val dictionariesInfoText= getString(R.string.dictionaries_info)
        val dictionariesView = getItemView(dictionariesUpdateText, dictionariesInfoText
                , object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    // Passes the current connectivity state along with the tap.
                                    presenter.onDictionariesUpdate(isNetworkOn())
                                }
                            })

        val savePathText = getString(R.string.settings_savepath)
        // The value starts empty and is filled later through setItemValue.
        val savePathView = getItemView(savePathText, "", object : View.OnClickListener {
            override fun onClick(v: View) {
                presenter.onSavePathChange()
            }
        })


        // The dictionaries row becomes child 0 of the layout, the save path row child 1.
        settingsItemLayout.addView(dictionariesView)
        settingsItemLayout.addView(savePathView)

    }



    /**
     * Inflates one row without attaching it to a parent, sets its name and value texts and makes
     * the whole row clickable; the caller adds it to the layout.
     */
    private fun getItemView(name : String, value : String, onClickListener: View.OnClickListener) : View {

        val view = LayoutInflater.from(this)
                .inflate(R.layout.activity_settings_item, null, false)

        val nameView = view.findViewById<TextView>(R.id.name)
        nameView.text = name
        val valueView = view.findViewById<TextView>(R.id.value)
        valueView.text = value

        view.setOnClickListener(onClickListener)

        return view
    }


    override fun requestPermission(permissionName: String, callback: SettingsView.RequestPermissionCallback) {

        // Each emitted boolean result is mapped to granted or notGranted on the callback.
        RxPermissions(this)
                .request(permissionName)
                .subscribe(
                        { granted ->
                            if (granted)
                                callback.granted()
                            else
                                callback.notGranted()
                        })
    }

    override fun showSavePathPicker(deviceMemoryPicked: Boolean) {

        // The dialog preselects the current storage choice and sends the picked value to the
        // presenter's save path handler.
        val dialog = PickSavePathDialog(this, deviceMemoryPicked,object : PickSavePathDialog.OnPickedListener {
            override fun callback(deviceMemoryWasPicked: Boolean) {

                presenter.onSavePathChange(deviceMemoryWasPicked)

            }

        })

        dialog.show()
    }

    override fun setItemValue(position: Int, value: String?, valueID : Int?) {

        // Prefers value over valueID; a position past the last row or both values null leaves the
        // screen unchanged. For example, position 1 with only valueID set shows that string in the
        // save path row.
        if (settingsItemLayout != null && settingsItemLayout.childCount > position && value != null) {
            val valueView = settingsItemLayout.getChildAt(position).findViewById<TextView>(R.id.value)
            valueView.text = value
        } else if (settingsItemLayout != null && settingsItemLayout.childCount > position && valueID != null){
            val valueView = settingsItemLayout.getChildAt(position).findViewById<TextView>(R.id.value)
            valueView.text = getString(valueID)
        }


    }

    override fun setLoaderVisibility(visible: Boolean) {
        // Any current dialog is dismissed first, so at most one is open; passing false only
        // dismisses.
        loadingDialog?.dismiss()
        if (visible) {
            loadingDialog = ProgressDialog(this)
            loadingDialog?.show()
        }
    }

}
