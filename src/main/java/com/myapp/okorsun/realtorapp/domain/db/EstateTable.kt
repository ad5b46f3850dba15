/*
 * Defines the SQLite estate table and creates it, logging through Timber. Upgrading drops the
 * table regardless of the old and new versions and rebuilds it through onCreate, so every stored
 * estate is discarded.
 */
package com.myapp.okorsun.realtorapp.domain.db

import android.database.sqlite.SQLiteDatabase
import timber.log.Timber

class EstateTable : Table {
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Timber.i("Database upgrade from version $oldVersion to version $newVersion")
        db.execSQL("drop table if exists $ESTATE_TABLE")
        onCreate(db)
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(DATABASE_CREATE_SCRIPT)
        Timber.d("database ${this.javaClass.simpleName} created")
    }

    object Columns {
        /**
         * Autoincrement local key, separate from the server-side ESTATE_ID. Photo rows link to
         * this key.
         */
        const val KEY = "estate_object_key"
        const val ESTATE_IS_ARCHIVE = "estate_state"
        const val ESTATE_IS_SENT = "estate_is_sent"
        /**
         * Integer flag. The DAO selects rows where it equals 1 for upload and sets it back to
         * false after an id is assigned.
         */
        const val ESTATE_NEED_UPDATE = "estate_need_update"
        const val ESTATE_ID = "estate_id"
        const val ESTATE_CODE = "estate_code"
        const val DATE = "estate_date"
        /**
         * The create script has no column by this name. It exists only as the alias for the photo
         * count computed in EstateDaoImpl's joined queries.
         */
        const val ESTATE_PIC_COUNT = "estate_pic_count"
        const val ESTATE_ATTRIBUTES = "estate_attributes"
        const val ESTATE_LINE_OF_WORK = "estate_line_of_work"
        const val ESTATE_COMPLETENESS = "estate_completeness"
        const val ESTATE_SEARCH_STRING = "estate_search_string"
    }

    companion object {
        const val ESTATE_TABLE = "estate_table"
        /**
         * ESTATE_PIC_COUNT is left out on purpose, because the photo count is derived at query
         * time rather than stored.
         */
        private const val DATABASE_CREATE_SCRIPT = "create table " + ESTATE_TABLE + " (" +
                Columns.KEY + " integer primary key autoincrement, " +
                Columns.ESTATE_IS_ARCHIVE + " integer, " +
                Columns.ESTATE_IS_SENT + " integer, " +
                Columns.ESTATE_NEED_UPDATE + " integer, " +
                Columns.ESTATE_ID + " integer, " +
                Columns.DATE + " text, " +
                Columns.ESTATE_SEARCH_STRING + " text, " +
                Columns.ESTATE_ATTRIBUTES + " text, " +
                Columns.ESTATE_LINE_OF_WORK + " text, " +
                Columns.ESTATE_COMPLETENESS + " integer," +
                Columns.ESTATE_CODE + " text" +
                ")"
    }
}
