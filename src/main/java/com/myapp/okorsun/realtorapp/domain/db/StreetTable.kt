/*
 * Defines the street table with a single name column. Creating the table runs a script built by
 * getCreationScript. Any version change drops the table and recreates it empty, so stored street
 * names are lost on upgrade.
 */
package com.myapp.okorsun.realtorapp.domain.db

import android.database.sqlite.SQLiteDatabase
import timber.log.Timber

class StreetTable : Table {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(DATABASE_CREATE_SCRIPT)

        Timber.d("database ${javaClass.simpleName} created")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Timber.i("Database $TABLE_NAME upgrade from version $oldVersion to version $newVersion")

        // The drop has to run first, because onCreate runs the creation script on an existing
        // table name.
        db.execSQL("drop table if exists $TABLE_NAME")
        onCreate(db)
    }

    object Columns {
        const val NAME = "street_name"
    }

    companion object {
        const val TABLE_NAME = "street_table"

        private val DATABASE_CREATE_SCRIPT = getCreationScript(TABLE_NAME, Columns.NAME)
    }
}
