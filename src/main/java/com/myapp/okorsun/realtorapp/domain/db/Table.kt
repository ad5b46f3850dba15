/*
 * Lets each table create its schema and handle version upgrades.
 */
package com.myapp.okorsun.realtorapp.domain.db

import android.database.sqlite.SQLiteDatabase

interface Table {
    fun onCreate(db: SQLiteDatabase)
    fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int)
}
