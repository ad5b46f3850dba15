/*
 * Keeps estate photos in one SQLite table through DatabaseManager, with converters turning cursor
 * rows into Photo and Photo into ContentValues. Each row carries sync state in its columns:
 * REMOTE_ID 0 means the photo is not yet on the server, a NULL IS_NOT_DELETED marks a soft delete,
 * IS_TYPE_CHANGED 1 flags a changed type, and a NULL LOCAL_URI means no local file yet. Setters
 * such as markPhotoDeleted, updatePhotoType and updatePhoto move rows into or out of the matching
 * query methods. merge brings the stored rows for one server-side estate in line with a list from
 * the server.
 */
package com.myapp.okorsun.realtorapp.domain.db

import android.content.ContentValues
import com.myapp.okorsun.realtorapp.di.AppScope
import com.myapp.okorsun.realtorapp.domain.db.converter.CursorPhotoConverter
import com.myapp.okorsun.realtorapp.domain.db.converter.CursorPhotoWithEstateKeyConverter
import com.myapp.okorsun.realtorapp.domain.db.converter.PhotoContentValuesConverter
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.PhotoType
import com.myapp.okorsun.realtorapp.util.createSqlInStatement
import javax.inject.Inject

@AppScope
class PhotoDao @Inject constructor(
    private val databaseManager: DatabaseManager,
    private val cursorPhotoConverter: CursorPhotoConverter,
    private val photoContentValuesConverter: PhotoContentValuesConverter,
    private val cursorPhotoWithEstateKeyConverter: CursorPhotoWithEstateKeyConverter
) {
    /**
     * Photos of one estate that are not soft-deleted; markPhotoDeleted hides a row from here by
     * storing NULL in IS_NOT_DELETED.
     */
    fun getPhotos(estateKey: Int): List<Photo> =
        databaseManager.getList(
            tableName = EstatePhotoTable.TABLE_NAME,
            selection = "${EstatePhotoTable.Columns.ESTATE_KEY} = $estateKey " +
                    "AND ${EstatePhotoTable.Columns.IS_NOT_DELETED} NOT NULL",
            action = { cursorPhotoConverter(it) })

    /**
     * Spans all estates; once updateLocalUri fills LOCAL_URI for a photo, that row drops out of
     * this list.
     */
    fun getPhotosForDownload(): List<Photo> = databaseManager.getList(
        tableName = EstatePhotoTable.TABLE_NAME,
        selection = "${EstatePhotoTable.Columns.LOCAL_URI} IS NULL " +
                "AND ${EstatePhotoTable.Columns.IS_NOT_DELETED} NOT NULL",
        action = { cursorPhotoConverter(it) })

    /**
     * Nullable result for a key with no matching row.
     */
    fun getPhoto(photoKey: Int): Photo? =
        databaseManager.get(
            tableName = EstatePhotoTable.TABLE_NAME,
            selection = "${EstatePhotoTable.Columns.KEY} = $photoKey",
            action = { cursorPhotoConverter(it) })

    fun addPhoto(photo: Photo): Long = databaseManager.insert(
        tableName = EstatePhotoTable.TABLE_NAME,
        contentValues = photoContentValuesConverter(photo))

    fun addPhotos(photos: List<Photo>) {
        databaseManager.insert(
            tableName = EstatePhotoTable.TABLE_NAME,
            contentValues = photos.map { photoContentValuesConverter(it) })
    }

    /**
     * Removes the row outright, unlike markPhotoDeleted, which keeps it so it can still be found
     * by getPhotosMarkedDelete.
     */
    fun removePhoto(photoKey: Int) {
        databaseManager.delete(
            tableName = EstatePhotoTable.TABLE_NAME,
            where = "${EstatePhotoTable.Columns.KEY} = $photoKey")
    }

    fun updatePhotoType(key: Int, photoType: PhotoType) {
        val cv: ContentValues = ContentValues().apply {
            // Stores the enum ordinal, so reordering PhotoType constants would change the meaning
            // of rows already saved.
            put(EstatePhotoTable.Columns.PHOTO_TYPE, photoType.ordinal)
            // Flags the row for getPhotosMarkedUpdateType; updatePhoto sets this back to 0.
            put(EstatePhotoTable.Columns.IS_TYPE_CHANGED, 1)
        }

        databaseManager.update(
            tableName = EstatePhotoTable.TABLE_NAME,
            contentValues = cv,
            where = "${EstatePhotoTable.Columns.KEY} = $key")
    }

    /**
     * Soft delete: the row stays in the table with a NULL IS_NOT_DELETED, which
     * getPhotosMarkedDelete selects and the other reads skip.
     */
    fun markPhotoDeleted(key: Int) {
        val cv: ContentValues = ContentValues().apply {
            putNull(EstatePhotoTable.Columns.IS_NOT_DELETED)
        }

        databaseManager.update(
            tableName = EstatePhotoTable.TABLE_NAME,
            contentValues = cv,
            where = "${EstatePhotoTable.Columns.KEY} = $key")
    }

    fun updateLocalUri(photoKey: Int, localUri: String) {
        val cv: ContentValues = ContentValues().apply {
            put(EstatePhotoTable.Columns.LOCAL_URI, localUri)
        }

        databaseManager.update(
            tableName = EstatePhotoTable.TABLE_NAME,
            contentValues = cv,
            where = "${EstatePhotoTable.Columns.KEY} = $photoKey")
    }

    /**
     * Records the server identifiers and URI and clears the type-changed flag; with a non-zero
     * photoId the row no longer matches REMOTE_ID = 0 in the upload queries.
     */
    fun updatePhoto(photoKey: Int, photoId: Int, estateId: Int, uri: String) {
        val cv: ContentValues = ContentValues().apply {
            put(EstatePhotoTable.Columns.IS_TYPE_CHANGED, 0)
            put(EstatePhotoTable.Columns.REMOTE_URI, uri)
            put(EstatePhotoTable.Columns.REMOTE_ID, photoId)
            put(EstatePhotoTable.Columns.ESTATE_ID, estateId)
        }

        databaseManager.update(
            tableName = EstatePhotoTable.TABLE_NAME,
            contentValues = cv,
            where = "${EstatePhotoTable.Columns.KEY} = $photoKey")
    }

    fun getPhotosMarkedDelete(estateKey: Int): List<Photo> = databaseManager.getList(
        tableName = EstatePhotoTable.TABLE_NAME,
        selection = "${EstatePhotoTable.Columns.IS_NOT_DELETED} IS NULL " +
                "AND ${EstatePhotoTable.Columns.ESTATE_KEY} = $estateKey",
        action = { cursorPhotoConverter(it) })

    fun getPhotosMarkedUpdateType(estateKey: Int): List<Photo> = databaseManager.getList(
        tableName = EstatePhotoTable.TABLE_NAME,
        selection = "${EstatePhotoTable.Columns.IS_TYPE_CHANGED} = 1 " +
                "AND ${EstatePhotoTable.Columns.ESTATE_KEY} = $estateKey",
        action = { cursorPhotoConverter(it) })

    /**
     * Unlike getPhotos, there is no IS_NOT_DELETED filter here, so soft-deleted rows that still
     * have REMOTE_ID 0 are returned too.
     */
    fun getPhotosForUpload(estateKey: Int): List<Photo> = databaseManager.getList(
        tableName = EstatePhotoTable.TABLE_NAME,
        selection = "${EstatePhotoTable.Columns.REMOTE_ID} = 0 " +
                "AND ${EstatePhotoTable.Columns.ESTATE_KEY} = $estateKey",
        action = { cursorPhotoConverter(it) })

    /**
     * Example: stored remote ids 5, 7, 9 for the estate and server photos 7, 9, 11 give a delete
     * of 5, then 7, 9 and 11 passed to upsert. Rows with REMOTE_ID 0 are excluded from the stored
     * ids, so photos not yet uploaded are never deleted by this step.
     */
    fun merge(photos: List<Photo>, estateId: Int) {
        val allRemoteIds: List<String> = databaseManager.getList(
            tableName = EstatePhotoTable.TABLE_NAME,
            projection = arrayOf(EstatePhotoTable.Columns.REMOTE_ID),
            selection = "${EstatePhotoTable.Columns.ESTATE_ID} = $estateId " +
                    "AND ${EstatePhotoTable.Columns.REMOTE_ID} != 0",
            action = {
                it.getString(it.getColumnIndex(EstatePhotoTable.Columns.REMOTE_ID))
            })

        // Ids are compared as strings because the query reads REMOTE_ID with getString, which
        // yields the same decimal text as Int.toString.
        val photoIds: List<String> = photos.map { it.serverId.toString() }

        // List subtraction drops every occurrence of each server id, leaving only ids the server
        // no longer reports.
        val photoIdsToBeRemoved: List<String> = allRemoteIds - photoIds
        // The delete runs only when at least one stored id is missing from the server list.
        if (photoIdsToBeRemoved.isNotEmpty()) {
            // Passes the ids as bound whereArgs to the placeholders built by createSqlInStatement.
            databaseManager.delete(
                tableName = EstatePhotoTable.TABLE_NAME,
                where = "${EstatePhotoTable.Columns.REMOTE_ID}" +
                        createSqlInStatement(photoIdsToBeRemoved.size),
                whereArgs = photoIdsToBeRemoved.toTypedArray())
        }

        // Each photo is matched by the REMOTE_ID inside its own ContentValues.
        databaseManager.upsert(
            tableName = EstatePhotoTable.TABLE_NAME,
            contentValues = photos.map { photoContentValuesConverter(it) },
            where = {
                "${EstatePhotoTable.Columns.REMOTE_ID} = ${it[EstatePhotoTable.Columns.REMOTE_ID]}"
            })
    }

    /**
     * Pairs each photo with the Int from cursorPhotoWithEstateKeyConverter; the join keeps only
     * photos with REMOTE_ID 0 whose estate already has a non-zero ESTATE_ID.
     */
    fun getAllPhotosForUpload(): List<Pair<Photo, Int>> {
        val fromTableStatement = "FROM ${EstatePhotoTable.TABLE_NAME} " +
                "INNER JOIN ${EstateTable.ESTATE_TABLE} " +
                "ON ${EstateTable.ESTATE_TABLE}.${EstateTable.Columns.KEY} = " +
                "${EstatePhotoTable.Columns.ESTATE_KEY} "

        val whereStatement = "WHERE ${EstatePhotoTable.Columns.REMOTE_ID} = 0 " +
                "AND ${EstateTable.Columns.ESTATE_ID} != 0"

        val query = "SELECT * " + fromTableStatement + whereStatement

        return databaseManager.rawQuery(
            rawQuery = query,
            action = { cursorPhotoWithEstateKeyConverter(it) })
    }
}
