/*
 * Maps the current row of the estate photo table to a Photo, reading back the columns
 * PhotoContentValuesConverter writes.
 */
package com.myapp.okorsun.realtorapp.domain.db.converter

import android.database.Cursor

import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.ESTATE_ID
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.ESTATE_KEY
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.KEY
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.LOCAL_URI
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.PHOTO_TYPE
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.REMOTE_ID
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.REMOTE_URI
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.PhotoType
import com.myapp.okorsun.realtorapp.util.Converter
import com.myapp.okorsun.realtorapp.util._getInt
import com.myapp.okorsun.realtorapp.util._getString

import javax.inject.Inject

class CursorPhotoConverter @Inject constructor(): Converter<Cursor, Photo> {

    /**
     * The photo type column holds an enum ordinal, so values()[n] restores it. For example, a
     * stored 3 gives the fourth constant, and a number outside the enum range throws
     * ArrayIndexOutOfBoundsException. Both URIs pass through as read, so either may be null.
     */
    override fun invoke(cursor: Cursor): Photo =
        Photo(
            key = cursor._getInt(KEY),
            serverId = cursor._getInt(REMOTE_ID),
            localUri = cursor._getString(LOCAL_URI),
            remoteUri = cursor._getString(REMOTE_URI),
            photoType = PhotoType.values()[cursor._getInt(PHOTO_TYPE)],
            estateKey = cursor._getInt(ESTATE_KEY),
            estateId = cursor._getInt(ESTATE_ID)
        )
}
