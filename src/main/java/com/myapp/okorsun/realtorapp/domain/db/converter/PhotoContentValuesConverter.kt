/*
 * Converts a Photo to ContentValues for the estate photo table, storing the type as its enum
 * ordinal.
 */
package com.myapp.okorsun.realtorapp.domain.db.converter

import android.content.ContentValues

import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.ESTATE_ID
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.ESTATE_KEY
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.KEY
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.LOCAL_URI
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.PHOTO_TYPE
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.REMOTE_ID
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.REMOTE_URI
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.util.Converter

import javax.inject.Inject

class PhotoContentValuesConverter @Inject constructor() : Converter<Photo, ContentValues> {

    override fun invoke(photo: Photo): ContentValues {
        val cv = ContentValues()
        // Key 0, as set by GetObjectsPhotoConverter, marks a photo without a stored row, so KEY is
        // left to the database; any other key is written as is.
        if (photo.key != 0) {
            cv.put(KEY, photo.key)
        }
        cv.put(REMOTE_ID, photo.serverId)
        cv.put(REMOTE_URI, photo.remoteUri)
        cv.put(ESTATE_ID, photo.estateId)
        cv.put(ESTATE_KEY, photo.estateKey)
        cv.put(PHOTO_TYPE, photo.photoType.ordinal)
        // A null or blank local URI is left out, so these values never overwrite a stored local
        // path with an empty one.
        if (!photo.localUri.isNullOrBlank()) {
            cv.put(LOCAL_URI, photo.localUri)
        }
        return cv
    }

}
