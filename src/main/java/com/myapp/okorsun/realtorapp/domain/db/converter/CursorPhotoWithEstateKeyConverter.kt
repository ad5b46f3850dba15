/*
 * Reads a Photo in the same way as CursorPhotoConverter and pairs it with the estate table's id
 * column. The cursor must therefore expose columns from both the photo table and the estate table.
 */
package com.myapp.okorsun.realtorapp.domain.db.converter

import android.database.Cursor

import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.ESTATE_KEY
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.KEY
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.LOCAL_URI
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.PHOTO_TYPE
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.REMOTE_ID
import com.myapp.okorsun.realtorapp.domain.db.EstatePhotoTable.Columns.REMOTE_URI
import com.myapp.okorsun.realtorapp.domain.db.EstateTable
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.PhotoType
import com.myapp.okorsun.realtorapp.util.Converter
import com.myapp.okorsun.realtorapp.util._getInt
import com.myapp.okorsun.realtorapp.util._getString

import javax.inject.Inject

class CursorPhotoWithEstateKeyConverter @Inject constructor() : Converter<Cursor, Pair<Photo, Int>> {

    /**
     * Both tables define an ESTATE_ID constant, so each is qualified by its table. The photo
     * table's value fills Photo.estateId, and the estate table's value becomes the Int of the
     * pair. The photo type is again an ordinal index, and a stored number beyond the enum range
     * throws.
     */
    override fun invoke(cursor: Cursor): Pair<Photo, Int> =
        Photo(
            key = cursor._getInt(KEY),
            serverId = cursor._getInt(REMOTE_ID),
            localUri = cursor._getString(LOCAL_URI),
            remoteUri = cursor._getString(REMOTE_URI),
            photoType = PhotoType.values()[cursor._getInt(PHOTO_TYPE)],
            estateKey = cursor._getInt(ESTATE_KEY),
            estateId = cursor._getInt(EstatePhotoTable.Columns.ESTATE_ID)
        ) to cursor._getInt(EstateTable.Columns.ESTATE_ID)
}
