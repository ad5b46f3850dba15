/*
 * Opens the gallery screen for one estate by putting the estate key and two integer flags into the
 * launching intent, stored under the keys defined in the companion object.
 */
package com.myapp.okorsun.realtorapp.presentation.imageview

import com.myapp.okorsun.realtorapp.presentation.base.AnkoUtils
import com.myapp.okorsun.realtorapp.presentation.base.Router
import com.myapp.okorsun.realtorapp.presentation.base.RouterView

class GalleryActivityRouter : Router<RouterView>() {

    fun openGallery(estateKey: Int, isArchive: Int, isSend: Int){
        // Each argument is stored as an extra under its companion key, so the receiving screen has
        // to read those same three keys to get the values back.
        val intent = AnkoUtils.createIntent(view.appContext,
                GalleryActivity::class.java,
                arrayOf<Pair<String, Any?>>(
                        ESTATE_KEY to estateKey,
                        ESTATE_IS_ARCHIVE to isArchive,
                        ESTATE_IS_SEND to isSend
                )
        )
        view.startActivity(intent)
    }

    companion object {
        const val ESTATE_KEY = "estate_key"
        const val ESTATE_IS_ARCHIVE = "is_estate_active"
        const val ESTATE_IS_SEND = "is_estate_send"
    }
}
