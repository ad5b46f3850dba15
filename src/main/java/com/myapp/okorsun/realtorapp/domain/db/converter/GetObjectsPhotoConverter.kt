/*
 * Builds Photo entries from a server object map. ObjectID gives the estate id, and each
 * ObjectPhoto entry gives one photo with key 0 and no local URI.
 */
package com.myapp.okorsun.realtorapp.domain.db.converter

import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.PhotoType

import javax.inject.Inject

class GetObjectsPhotoConverter @Inject constructor() {
    operator fun invoke(objects: Map<String, Any>, estateKey: Int): List<Photo> {
        // ObjectID is required: a missing one throws, and text that is not an integer throws
        // NumberFormatException.
        val estateId = objects["ObjectID"]!!.toString().toInt()
        // A missing ObjectPhoto list gives an empty result.
        return (objects["ObjectPhoto"] as List<Map<String, String>>?)?.map { data ->
            val key = 0
            val id = data["id"]?.toInt() ?: 0
            val category = getPhotoCategory(data["Category"])
            val uriRemote = data["Source"]
            val uriLocal = null

            Photo(
                key,
                id,
                uriLocal,
                uriRemote,
                category,
                estateKey,
                estateId
            )
        } ?: emptyList()
    }

    /**
     * The first character of Category picks the PhotoType ordinal; for example, "2abc" gives index
     * 2. Null, blank or a non-digit start falls back to 3, and a digit beyond the enum size
     * throws.
     */
    private fun getPhotoCategory(category: String?): PhotoType {
        val code =
            if (category.isNullOrBlank() || !category.first().isDigit()) 3
            else category.first().toString().toInt()
        return PhotoType.values()[code]
    }
}
