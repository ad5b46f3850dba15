/*
 * Declares what the settings screen offers its presenter: messages as text or resource ID, the
 * save path picker and row values, a loader, and permission requests answered through
 * RequestPermissionCallback.
 */
package com.myapp.okorsun.realtorapp.presentation.settings

import com.myapp.okorsun.realtorapp.presentation.base.PresenterView

interface SettingsView : PresenterView{

    fun showMessage(text: String?, textID: Int?)
    fun showSavePathPicker(deviceMemoryPicked : Boolean)
    fun setItemValue(position: Int, value: String?, valueID: Int?)
    fun requestPermission(permissionName: String, callback: RequestPermissionCallback)
    fun setLoaderVisibility(visible : Boolean)

    interface Action{
        fun callback()
    }

    interface RequestPermissionCallback{
        fun granted()
        fun notGranted()
    }
}
