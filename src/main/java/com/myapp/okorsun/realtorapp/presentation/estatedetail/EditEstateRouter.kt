/*
 * Opens the estate editing screen for one object. Its position, archive and sent flags, title and
 * mode switches travel as intent extras under the companion's keys. The opened screen must read
 * them with those same keys.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail

import android.content.Intent

import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.presentation.base.AnkoUtils
import com.myapp.okorsun.realtorapp.presentation.base.Router
import com.myapp.okorsun.realtorapp.presentation.base.RouterView

class EditEstateRouter : Router<RouterView>() {

    /**
     * The defaults pass the not-archived and not-sent constants, and false for both boolean modes,
     * so only objectPosition and title must be given.
     */
    fun openObject(
        objectPosition        : Int,
        isArchive             : Int    = EstateAttributes.ESTATE_NOT_ARCHIVE,
        isSend                : Int    = EstateAttributes.ESTATE_NOT_SENT,
        title                 : String,
        isCreation            : Boolean = false,
        isJustErrors          : Boolean = false) {

        val intent = AnkoUtils.createIntent(view.appContext, EditEstateActivity::class.java, arrayOf(
                LINE_OF_WORK         to objectPosition,
                ESTATE_IS_ARCHIVE    to isArchive,
                ESTATE_IS_SEND       to isSend,
                TITLE                to title,
                IS_CREATION          to isCreation,
                IS_JUST_ERRORS       to isJustErrors))

        // CLEAR_TOP reuses a copy of the editing screen already in the task and closes the screens
        // above it, instead of stacking another one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        view.startActivity(intent)
    }

    companion object {
        const val  LINE_OF_WORK      = "line_of_work"
        const val  ESTATE_IS_ARCHIVE = "is_estate_active"
        const val  ESTATE_IS_SEND    = "is_send"
        const val  TITLE             = "title"
        const val  IS_CREATION       = "is_creation"
        const val  IS_JUST_ERRORS    = "is_just_error"
    }
}
