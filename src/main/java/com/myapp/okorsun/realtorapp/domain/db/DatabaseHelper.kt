/*
 * Opens the app's SQLite database through a DatabaseContext, so the name given to SQLiteOpenHelper
 * is a full path in internal or external storage. Creating or upgrading the database is passed to
 * each table in list order. The first instance built also creates two nested helpers, one for each
 * storage location, and getDBHelper picks between them using the shared-preferences flag. The
 * companion's context must be set before any instance is constructed, because init and getDBHelper
 * both read it.
 */
package com.myapp.okorsun.realtorapp.domain.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns
import com.myapp.okorsun.realtorapp.di.AppScope
import com.myapp.okorsun.realtorapp.domain.base_sharedprefs_storage.BaseSharedPrefsStorage
import com.myapp.okorsun.realtorapp.util.getExternalPath
import com.myapp.okorsun.realtorapp.util.getInternalPath
import javax.inject.Inject

@AppScope
class DatabaseHelper : SQLiteOpenHelper, BaseColumns {

    companion object {
        const val DATABASE_NAME = "estate.db"
        const val DATABASE_VERSION = 7
        val lock = Any()
        lateinit var context: Context
        var initedOnce = false
    }

    private lateinit var internalDatabaseHelper: DatabaseHelper

    private var externalDatabaseHelper: DatabaseHelper? = null

    /**
     * initedOnce is set before the nested constructors run, so their own init blocks skip this
     * branch instead of recursing.
     */
    init {
        if(!initedOnce) {
            initedOnce = true

            internalDatabaseHelper = DatabaseHelper(context, getInternalPath(context) + "/" + DATABASE_NAME)

            if(getExternalPath(context) != null) {
                try {
                    externalDatabaseHelper = DatabaseHelper(context, getExternalPath(context) + "/" + DATABASE_NAME)
                } catch (e: Exception) {
                    externalDatabaseHelper = null
                }
            }
        }
    }

    @Inject
    constructor(context: Context) : super(DatabaseContext(context), getDBName(context, null), null, DATABASE_VERSION)

    constructor(context: Context, path: String?) : super(DatabaseContext(context), getDBName(context, path), null, DATABASE_VERSION)

    /**
     * Returns the external helper only when the flag is false, an external path exists and the
     * external helper was built. In every other case it returns the internal one.
     */
    fun getDBHelper() : DatabaseHelper? {
        val baseSharedPrefsStorage = BaseSharedPrefsStorage()
        return if(baseSharedPrefsStorage.getDeviceMemoryUsingStatus() || getExternalPath(context) == null
                || externalDatabaseHelper == null) {
            internalDatabaseHelper
        } else {
            externalDatabaseHelper
        }
    }

    private val tables: List<Table> = listOf(
            EstateTable(),
            TownTable(),
            RegionTable(),
            StreetTable(),
            TownStreetTable(),
            EstatePhotoTable()
    )

    override fun onCreate(db: SQLiteDatabase) {
        tables.forEach { it.onCreate(db) }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        tables.forEach { it.onUpgrade(db, oldVersion, newVersion) }
    }
}

/**
 * An explicit path wins. With null, the flag chooses the location: for example, a true flag gives
 * the internal path plus "/estate.db".
 */
fun getDBName(context: Context, path: String?) : String {
    var name = path
    if(name == null) {
        val baseSharedPrefsStorage = BaseSharedPrefsStorage()
        if(baseSharedPrefsStorage.getDeviceMemoryUsingStatus()) {
            name = getInternalPath(context) + "/" + DatabaseHelper.DATABASE_NAME
        } else {
            name = getExternalPath(context) + "/" + DatabaseHelper.DATABASE_NAME
        }
    }
    return name
}
