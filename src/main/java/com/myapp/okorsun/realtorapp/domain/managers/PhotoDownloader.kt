/*
 * Downloads photos from their remote URIs into new files in app storage and emits one pair of
 * photo key and local file URI string per photo. downloadPhotos hands each photo to downloadPhoto
 * through flatMap, so pairs arrive in completion order, not list order. Each request runs on the
 * network scheduler, and the body is written to disk on the io scheduler.
 */
package com.myapp.okorsun.realtorapp.domain.managers

import android.content.Context
import android.net.Uri
import android.os.Environment

import com.myapp.okorsun.realtorapp.api.GetPhotoRestApi
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.util.FileUtils

import java.io.File
import java.io.FileOutputStream

import javax.inject.Inject

import okhttp3.ResponseBody

import rx.Observable

import tk.dormenex.hepic.domain.RxSchedulers

class PhotoDownloader @Inject constructor(private val context: Context,
                                           private val getPhotoRestApi: GetPhotoRestApi,
                                           private val rxSchedulers: RxSchedulers) {

    fun downloadPhotos(photos: List<Photo>): Observable<Pair<Int, String>> {
        return Observable.from(photos).flatMap { downloadPhoto(it) }
    }

    fun downloadPhoto(photo: Photo): Observable<Pair<Int, String>> {
        // remoteUri must be non-null, because the !! operator throws here before any Observable is
        // returned.
        return getPhotoRestApi.getPhoto(photo.remoteUri!!)
                .subscribeOn(rxSchedulers.network)
                .switchMap { respBody ->

                    Observable.defer {
                        // defer delays both file creation and the write until subscription, so the
                        // blocking disk work runs on the io scheduler.
                        Observable.just(writeImage(respBody, createOutputPath()))
                    }
                            .map { Pair(photo.key, it) }
                            .subscribeOn(rxSchedulers.io)
                }
    }

    private fun writeImage(responseBody: ResponseBody, outputPath: File): String {

        responseBody.byteStream().use { inputStream ->
            FileOutputStream(outputPath).use { fileOutputStream ->
                inputStream.copyTo(fileOutputStream)
                fileOutputStream.flush()
            }
        }

        return Uri.fromFile(outputPath).toString()
    }

    /**
     * This uses the app's external Pictures directory and falls back to internal filesDir when
     * that directory is null.
     */
    private fun createOutputPath() =
            FileUtils.getOutputMediaFile(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    ?: context.filesDir)
}
