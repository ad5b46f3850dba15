/*
 * Launches the camera to save a photo into a new file in the external pictures directory, then
 * emits that file's Uri.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import com.myapp.okorsun.realtorapp.presentation.base.Router
import com.myapp.okorsun.realtorapp.presentation.base.RouterView
import com.myapp.okorsun.realtorapp.util.FileUtils

import rx.Observable

class CameraRouter : Router<RouterView>() {

    fun takePhoto(): Observable<Uri> = let {
        val uri = FileUtils.getOutputMediaFileUri(FileUtils.getExternalPicturesDir())
        // The result value is discarded, and the Uri chosen before launch is emitted instead.
        startActivityForResult(cameraIntent(uri)).map { uri }
    }

    private fun cameraIntent(uri: Uri) =  Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)

}
