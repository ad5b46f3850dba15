/*
 * Implements the storage settings operations using a statically held context. It checks whether an
 * external path exists, stores the device memory choice in shared preferences, moves the database
 * file between the internal and external paths, and reads the stored choice back. Each result goes
 * to the given callback before the method returns.
 */
package com.myapp.okorsun.realtorapp.presentation.settings

import android.content.Context

import com.myapp.okorsun.realtorapp.domain.base_sharedprefs_storage.BaseSharedPrefsStorage
import com.myapp.okorsun.realtorapp.domain.db.DatabaseHelper
import com.myapp.okorsun.realtorapp.util.copyFile
import com.myapp.okorsun.realtorapp.util.getExternalPath
import com.myapp.okorsun.realtorapp.util.getInternalPath

class SettingsInteractorImpl : SettingsInteractor {



    override fun isExternalMemoryEnabled(action: SettingsInteractor.Action) {

        action.callback(getExternalPath(context) != null)

    }

    override fun onSavePath(isDeviceMemory: Boolean, action: SettingsInteractor.ActionEmpty) {

        // The choice is stored before the file is copied.
        BaseSharedPrefsStorage().setDeviceMemoryUsingStatus(isDeviceMemory)

        // Copy the database file between internal and external storage
        if (isDeviceMemory) {

            copyFile(getInternalPath(context) + "/" + DatabaseHelper.DATABASE_NAME, getExternalPath(context) + "/" + DatabaseHelper.DATABASE_NAME)
            context?.deleteDatabase(getExternalPath(context) + "/" + DatabaseHelper.DATABASE_NAME)
        }
        else {
            copyFile(getExternalPath(context) + "/" + DatabaseHelper.DATABASE_NAME, getInternalPath(context) + "/" + DatabaseHelper.DATABASE_NAME)
            context?.deleteDatabase(getInternalPath(context) + "/" + DatabaseHelper.DATABASE_NAME)
        }

        action.callback()

    }

    override fun onGetSavedPath(action: SettingsInteractor.Action) {
        action.callback(BaseSharedPrefsStorage().getDeviceMemoryUsingStatus())
    }


    companion object {
        /**
         * Shared by all instances; every path lookup and deleteDatabase call receives this value.
         */
        var context : Context? = null
    }


}
