/*
 * Defines the SQLite town table, with an _id integer key and one town_name text column built by
 * getCreationScript. Upgrading drops and recreates it, discarding its rows.
 */
package com.myapp.okorsun.realtorapp.domain.db

import android.database.sqlite.SQLiteDatabase

import timber.log.Timber

class TownTable : Table {
    object Columns {
        const val NAME = "town_name"
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Timber.i("Database $TABLE_NAME upgrade from version $oldVersion to version $newVersion")
        db.execSQL("drop table if exists $TABLE_NAME")
        onCreate(db)
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(DATABASE_CREATE_SCRIPT)
        Timber.d("database ${javaClass.simpleName} created")
    }

    companion object {
        const val TABLE_NAME = "town_table"
        /**
         * Built once from the shared helper, which gives: create table town_table (_id integer
         * primary key, town_name text).
         */
        private val DATABASE_CREATE_SCRIPT = getCreationScript(TABLE_NAME, Columns.NAME)
    }
}
