/*
 * Opens ImageViewActivity through AnkoUtils.createIntent, either for one image given by URI or for
 * an estate's photos, and starts it through the view held by the Router base. The companion
 * constants are the extra keys, so the activity must read its extras under the same names.
 */
package com.myapp.okorsun.realtorapp.presentation.imageview

import com.myapp.okorsun.realtorapp.presentation.base.AnkoUtils
import com.myapp.okorsun.realtorapp.presentation.base.Router
import com.myapp.okorsun.realtorapp.presentation.base.RouterView

class ImageViewRouter : Router<RouterView>() {

    fun openPhotoView(uri: String) {
        val intent = AnkoUtils.createIntent(view.appContext, ImageViewActivity::class.java,
                arrayOf(IMAGE_URI to uri))
        view.startActivity(intent)
    }

    /**
     * Since photoKey has a default but isArchive and isSend after it do not, a caller that omits
     * photoKey must pass those two by name.
     */
    fun openPhotoView(estateKey: Int, photoKey: Int = 0, isArchive: Int, isSend: Int) {
        val intent = AnkoUtils.createIntent(view.appContext, ImageViewActivity::class.java,
                arrayOf(ESTATE_KEY to estateKey,
                PHOTO_POSITION to photoKey,
                ESTATE_IS_ARCHIVE to isArchive,
                ESTATE_IS_SEND to isSend))
        view.startActivity(intent)
    }

    companion object {
        const val IMAGE_URI = "image_uri"
        const val ESTATE_KEY = "estate_key"
        const val PHOTO_POSITION = "photo_position"
        const val ESTATE_IS_ARCHIVE = "is_estate_active"
        const val ESTATE_IS_SEND = "is_send"
    }
}
