package com.myapp.okorsun.realtorapp.presentation.imageview

import android.content.Intent
import android.net.Uri
import com.myapp.okorsun.realtorapp.presentation.base.Router
import com.myapp.okorsun.realtorapp.presentation.base.RouterView
import com.myapp.okorsun.realtorapp.util.FileUtils
import java.io.File
import rx.Observable
import rx.schedulers.Schedulers

class CustomGalleryRouter : Router<RouterView>() {

    companion object {
        /**
         * The name carries System.currentTimeMillis(), so each call gets a new name unless two
         * calls fall in the same millisecond.
         */
        fun getOutputMediaFileUri(baseDir: File) : Uri {
            return Uri.fromFile(
                    File.createTempFile("realtor_pic_" + System.currentTimeMillis(), ".jpg", baseDir))
        }
    }

    /**
     * Emits an empty list when the result has no "data" extra. Blank path segments are dropped. Each
     * remaining file is copied on the io scheduler into filesDir under a fresh name, and the
     * copies' Uris are emitted.
     */
    fun choosePhotosFromCustomGallery(): Observable<List<Uri>> {
        val intent = Intent(view.appContext, CustomPhotoGalleryActivity::class.java)
        return startActivityForResult(intent)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                // the gallery returns the chosen file paths joined with "|"
                .map { it.data?.getStringExtra("data")?.split("|") ?: emptyList() }
                .map { it.filter { it.isNotBlank() }.map { path ->
                    FileUtils.copyFile(view.appContext, Uri.fromFile(File(path)),
                            getOutputMediaFileUri(view.appContext.filesDir)) }
                }
    }
}
