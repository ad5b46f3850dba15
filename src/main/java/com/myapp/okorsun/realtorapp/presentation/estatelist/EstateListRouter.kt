/*
 * Launches the estate list screen with its filter and sync options packed as intent extras, then
 * finishes the current screen. The companion constants are the extra names used for those values.
 */
package com.myapp.okorsun.realtorapp.presentation.estatelist

import android.content.Intent
import com.myapp.okorsun.realtorapp.app.AndroidApplication
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.presentation.base.AnkoUtils
import com.myapp.okorsun.realtorapp.presentation.base.Router
import com.myapp.okorsun.realtorapp.presentation.base.RouterView

class EstateListRouter : Router<RouterView>() {

    /**
     * With no arguments this opens the non-archived, unsent list at drawer position 1, with no
     * error filter, an empty sync key and no crash-restart flag.
     */
    fun openEstateList(isArchive: Int = EstateAttributes.ESTATE_NOT_ARCHIVE, isSend: Int = EstateAttributes.ESTATE_NOT_SENT, drawerPosition: Int = 1,
                       justErrors: Boolean = false, keySync: String = "", restartedAfterCrash: Boolean = false) {

        val intent = AnkoUtils.createIntent(view.appContext, EstateListActivity::class.java, arrayOf(
                ESTATE_IS_ARCHIVE to isArchive,
                ESTATE_IS_SEND to isSend,
                DRAWER_POSITION to drawerPosition,
                ESTATE_ERRORS to justErrors,
                KEY_SYNC to keySync,
                AndroidApplication.RESTARTED_AFTER_CRASH to restartedAfterCrash
        ))
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing EstateListActivity in
        // the task instead of stacking another copy on top.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        view.startActivity(intent)
        // Finishing after starting removes the calling screen from the back stack.
        view.finish()
    }

    companion object {
        const val ESTATE_IS_ARCHIVE = "is_estate_active"
        const val ESTATE_IS_SEND = "is_send"
        const val DRAWER_POSITION = "drawer_positon"
        const val ESTATE_ERRORS = "estate_errors"
        const val KEY_SYNC = "key_sync"
    }
}
