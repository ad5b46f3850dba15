/*
 * Declares the storage settings operations, each reporting its result through a callback instead
 * of a return value.
 */
package com.myapp.okorsun.realtorapp.presentation.settings

interface SettingsInteractor {

    interface Action {
        fun callback(value : Boolean)
    }

    interface ActionEmpty {
        fun callback()
    }

    fun isExternalMemoryEnabled(action : Action)
    fun onSavePath(isDeviceMemory: Boolean, action : ActionEmpty)
    fun onGetSavedPath(action : Action)

}
