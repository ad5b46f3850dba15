/*
 * Defines the SQLite schema for estate photos. An upgrade drops the table and recreates it empty,
 * whatever the versions, so all stored photo rows are lost.
 */
package com.myapp.okorsun.realtorapp.domain.db

import android.database.sqlite.SQLiteDatabase

class EstatePhotoTable : Table {
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("drop table if exists $TABLE_NAME")
        db.execSQL(CREATE)
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE)
    }

    object Columns {
        const val KEY = "photo_key"
        const val LOCAL_URI = "local_uri"
        const val REMOTE_URI = "remote_uri"
        const val REMOTE_ID = "remote_id"
        const val ESTATE_ID = "photo_estate_id"
        /**
         * Holds the local key of the owning estate. EstateDaoImpl joins this column to the estate
         * table key to count photos.
         */
        const val ESTATE_KEY = "photo_estate_key"
        /**
         * Defaults to 0 when an insert leaves it out. The estate pic count is the COUNT of
         * non-null values in this column.
         */
        const val IS_NOT_DELETED = "is_not_deleted"
        const val PHOTO_TYPE = "photo_type"
        const val IS_TYPE_CHANGED = "is_type_changed"
    }

    companion object {
        val TABLE_NAME = "estate_photos"
        private val CREATE = "create table $TABLE_NAME (" +
                "${Columns.KEY} INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "${Columns.LOCAL_URI} TEXT," +
                "${Columns.REMOTE_URI} TEXT," +
                "${Columns.REMOTE_ID} TEXT," +
                "${Columns.ESTATE_ID} TEXT," +
                "${Columns.ESTATE_KEY} INTEGER," +
                "${Columns.IS_NOT_DELETED} INTEGER DEFAULT 0," +
                "${Columns.IS_TYPE_CHANGED} INTEGER DEFAULT 0," +
                "${Columns.PHOTO_TYPE} TEXT)"
    }

}
