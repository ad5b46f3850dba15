/*
 * Defines the SQLite table that maps each town id, as the integer primary key, to a text column of
 * street ids. The table is created from a fixed script and rebuilt on upgrade.
 */
package com.myapp.okorsun.realtorapp.domain.db

import android.database.sqlite.SQLiteDatabase

import timber.log.Timber

class TownStreetTable : Table {
    object Columns {
        const val TOWN_ID = "town_id"
        const val STREET_IDS = "street_ids"
    }

    companion object {
        const val TABLE_NAME = "town_street_table"
        private val DATABASE_CREATE_SCRIPT =
            "create table $TABLE_NAME (${Columns.TOWN_ID} integer primary key, ${Columns.STREET_IDS} text)"
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Timber.i("Database $TABLE_NAME upgrade from version $oldVersion to version $newVersion")
        // Upgrading drops the table before recreating it, so all stored rows are lost; onCreate
        // must run after the drop or the create script fails on the existing table.
        db.execSQL("drop table if exists $TABLE_NAME")
        onCreate(db)
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(DATABASE_CREATE_SCRIPT)
        Timber.d("database ${javaClass.simpleName} created")
    }
}
