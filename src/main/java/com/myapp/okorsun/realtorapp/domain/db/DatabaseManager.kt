/*
 * Wraps SQLite access behind one shared lock: each method takes DatabaseHelper.lock, gets a
 * database from the helper, runs one insert, update, delete or query, and returns a plain value or
 * list. Reads pass the open Cursor to a caller-supplied action that turns the current row into T,
 * and use closes the cursor before the method returns. Batch writes put all rows in one
 * transaction, so an exception from any row rolls the whole batch back.
 */
package com.myapp.okorsun.realtorapp.domain.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.myapp.okorsun.realtorapp.di.AppScope
import java.io.IOException
import javax.inject.Inject

@AppScope
class DatabaseManager @Inject constructor(
    private val dbHelper: DatabaseHelper
) {

    /**
     * Returns the row id that SQLiteDatabase.insert gives, which is -1 when it rejects the row;
     * the !! throws if getDBHelper() yields null.
     */
    fun insert(tableName: String, contentValues: ContentValues) : Long {
        var id = 0L
        // Every method locks the same DatabaseHelper.lock, so calls from different threads run one
        // at a time and never interleave on the database.
        synchronized(DatabaseHelper.lock) {
            dbHelper.getDBHelper()!!.writableDatabase.let { db ->
                id = db.insert(tableName, null, contentValues)
                db.close()
            }
        }
        return id
    }

    /**
     * Inserts each ContentValues as its own row inside one transaction and returns nothing, so
     * per-row ids are not reported.
     */
    fun insert(tableName: String, contentValues: List<ContentValues>) {
        synchronized(DatabaseHelper.lock) {
            dbHelper.getDBHelper()!!.writableDatabase.run {
                beginTransaction()
                try {
                    contentValues.forEach {
                        insert(tableName,null, it)
                    }
                    setTransactionSuccessful()
                } finally {
                    // Without setTransactionSuccessful, endTransaction rolls back, so an exception
                    // thrown for any row discards every row of the batch.
                    endTransaction()
                }
            }
        }
    }

    fun insertWithOnConflictReplace(tableName: String, contentValues: List<ContentValues>) {
        synchronized(DatabaseHelper.lock) {
            dbHelper.getDBHelper()!!.writableDatabase.run {
                beginTransaction()
                try {
                    contentValues.forEach {
                        // CONFLICT_REPLACE deletes any existing row that clashes on a unique or
                        // primary key and inserts this one in its place.
                        insertWithOnConflict(tableName, null, it, SQLiteDatabase.CONFLICT_REPLACE)
                    }
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
            }
        }
    }

    /**
     * Updates each row where it already exists and inserts it otherwise, all in one transaction;
     * where builds the match clause from that row's own values.
     */
    fun upsert(tableName: String, contentValues: List<ContentValues>, where: (ContentValues) -> String) {
        synchronized(DatabaseHelper.lock) {
            dbHelper.getDBHelper()!!.writableDatabase.run {
                beginTransaction()
                try {
                    contentValues.forEach { cv ->
                        val w = where(cv)
                        // where gets no bound arguments, so it must return a complete clause; if
                        // it returns "key = 5" and no row matches, update reports 0 and the row is
                        // inserted instead.
                        if (update(tableName, cv, w, null) == 0) {
                            insert(tableName, null, cv)
                        }
                    }
                    setTransactionSuccessful()
                } finally {
                    endTransaction()
                }
            }
        }
    }


    fun delete(tableName: String,
               where: String,
               whereArgs: Array<String>? = null) {
        synchronized(DatabaseHelper.lock) {
            dbHelper.getDBHelper()!!.writableDatabase.let { db ->
                db.delete(tableName, where, whereArgs)
                db.close()
            }
        }
    }

    /**
     * The value returned is the number of rows update changed; 0 means nothing matched where.
     */
    fun update(tableName: String,
               contentValues: ContentValues,
               where: String,
               whereArgs: Array<String>? = null) : Int {
        var id = 0
        synchronized(DatabaseHelper.lock) {
            dbHelper.getDBHelper()!!.writableDatabase.let { db ->
                id = db.update(tableName, contentValues, where, whereArgs)
                db.close()
            }
        }
        return id
    }

    /**
     * Returns the result of action for the first row, or null when the query has no rows.
     */
    fun <T> get(tableName: String,
                                     projection: Array<String>? = null,
                                     selection: String? = null,
                                     selectionArgs: Array<String>? = null,
                                     sortOrder: String? = null,
                                     action: (Cursor) -> T): T? {
        synchronized(DatabaseHelper.lock) {
            var result: T? = null
            dbHelper.getDBHelper()!!.readableDatabase.let { db ->
                db.query(
                    tableName,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
                ).use {
                    // moveToFirst is false on an empty result, which leaves result null; rows
                    // after the first never reach action.
                    if (it.moveToFirst()) {
                        result = action(it)
                    }
                }

                db.close()
            }

            return result
        }
    }

    fun <T> getList(tableName: String,
                                     projection: Array<String>? = null,
                                     selection: String? = null,
                                     selectionArgs: Array<String>? = null,
                                     sortOrder: String? = null,
                                     action: (Cursor) -> T) : List<T> {
        synchronized(DatabaseHelper.lock) {
            val list = mutableListOf<T>()
            dbHelper.getDBHelper()!!.readableDatabase.let { db ->
                db.query(
                    tableName,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
                ).use {
                    // A new cursor sits before the first row, so moveToNext visits every row in
                    // order, and an empty result gives an empty list.
                    while (it.moveToNext()) {
                        list.add(
                            action(it)
                        )
                    }
                }

                db.close()
            }

            return list
        }
    }

    fun <T> leftJoin(
        tableName: String,
        projection: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        sortOrder: String? = null,
        joinOnTable: String,
        joinClause: String,
        action: (Cursor) -> T
    ):
            List<T> {
        synchronized(DatabaseHelper.lock) {
            val list = mutableListOf<T>()
            dbHelper.getDBHelper()!!.readableDatabase.let { db ->
                val sql = "SELECT ${projection?.joinToString { i -> "$i" } ?: "*"} FROM $tableName " +
                        "LEFT JOIN $joinOnTable ON ($joinClause) ${selection?.let { "WHERE $selection" } ?: ""}"

                // Each ? in the built SQL is bound in order from selectionArgs.
                db.rawQuery(sql, selectionArgs).use {
                    while (it.moveToNext()) {
                        list.add(action(it))
                    }
                }

                db.close()
            }

            return list
        }
    }

    @Throws(IOException::class)
    fun <T> rawQuery(rawQuery: String, selectionArgs: Array<String>? = null, action: (Cursor) -> T) : List<T> {
        synchronized(DatabaseHelper.lock) {
            val list = mutableListOf<T>()
            dbHelper.getDBHelper()!!.readableDatabase.let { db ->
                db.rawQuery(rawQuery, selectionArgs).use {
                    while (it.moveToNext()) {
                        list.add(
                            action(it)
                        )
                    }
                }

                db.close()
            }

            return list
        }
    }
}
