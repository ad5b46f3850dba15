/*
 * Keeps the app's reference dictionaries in two places. Small id-to-label lists from
 * DictionaryResponce.Data go into Storage as JSON strings: saveAllSubvalues writes them, and the
 * getters parse them back with one shared Gson and Map<Int,String> type token. The large town,
 * street and town-street lists live in SQLite tables behind DatabaseHelper. The fill methods
 * replace those tables wholesale and report percent progress on a PublishSubject, while the filter
 * and lookup methods query them. Every database method opens the helper's database and closes it
 * while holding one shared lock.
 */
package com.myapp.okorsun.realtorapp.domain

import android.content.ContentValues
import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.api.responce.DictionaryResponce
import com.myapp.okorsun.realtorapp.domain.db.DatabaseHelper
import com.myapp.okorsun.realtorapp.domain.db.StreetTable
import com.myapp.okorsun.realtorapp.domain.db.TownStreetTable
import com.myapp.okorsun.realtorapp.domain.db.TownTable
import com.myapp.okorsun.realtorapp.domain.storage.Storage

import java.util.Date

import javax.inject.Inject

import rx.subjects.PublishSubject

/**
 * dbHelper backs the town, street and town-street tables; storage holds the JSON dictionaries, the
 * FAQ text and the dictionary update time.
 */
class DictionaryManager @Inject constructor(val dbHelper: DatabaseHelper, val storage: Storage){

    companion object {
        /**
         * Must be assigned before getFilteredStreets runs with a non-zero townId, or before
         * getStreetById(1), because both read R.string.unknown from it; reading it unset throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Context

        /**
         * Storage keys, one per dictionary. saveAllSubvalues and the matching getter must use the
         * same key, or the getter reads a different entry.
         */
        private const val BUILDING_TYPE = "building_type"
        private const val BUILDING_KIND = "building_kind"
        private const val ROOF_TYPE = "roof_type"

        private const val DIRECTION_ID = "direction_id"
        private const val PROFILE = "profile"

        private const val WATER_SUPPLY = "water_supply"
        private const val GAS_SUPPLY = "gas_supply"
        private const val LAND_USE = "land_use"
        private const val LAND_ENVIROMENT = "land_enviroment"
        private const val APPROACH = "approach"
        private const val DOCUMENTS = "documents"

        private const val FAQ = "faq"

        private val gson = Gson()
        /**
         * The anonymous TypeToken subclass keeps the generic Map<Int,String> type at runtime, so
         * Gson turns the JSON object's string keys back into Int keys.
         */
        private val type = object: TypeToken<Map<Int,String>>(){}
    }

    /**
     * Parses whatever saveSubvalues last stored under this key. The getters below up to
     * getDocuments do the same, each with its own key.
     */
    fun getBuildingType() : Map<Int, String> {
        return gson.fromJson(storage.readString(BUILDING_TYPE),type.type)
    }

    fun getBuildingKind() : Map<Int, String> {
        return gson.fromJson(storage.readString(BUILDING_KIND),type.type)
    }

    fun getRoofKind() : Map<Int, String> {
        return gson.fromJson(storage.readString(ROOF_TYPE),type.type)
    }

    fun getDirectionId() : Map<Int, String> {
        return gson.fromJson(storage.readString(DIRECTION_ID),type.type)
    }

    fun getProfile() : Map<Int, String> {
        return gson.fromJson(storage.readString(PROFILE),type.type)
    }

    fun getWatterSupply() : Map<Int, String> {
        return gson.fromJson(storage.readString(WATER_SUPPLY),type.type)
    }

    fun getGasSupply() : Map<Int, String> {
        return gson.fromJson(storage.readString(GAS_SUPPLY),type.type)
    }

    fun getLandUse() : Map<Int, String> {
        return gson.fromJson(storage.readString(LAND_USE),type.type)
    }

    fun getLandEnviroment() : Map<Int, String> {
        return gson.fromJson(storage.readString(LAND_ENVIROMENT),type.type)
    }

    fun getApproach() : Map<Int, String> {
        return gson.fromJson(storage.readString(APPROACH),type.type)
    }

    fun getDocuments() : Map<Int, String> {
        return gson.fromJson(storage.readString(DOCUMENTS),type.type)
    }

    /**
     * The FAQ is kept and returned as a raw string, without any JSON parsing.
     */
    fun getFaq() = storage.readString(FAQ)
    fun setFaq(faq : String) = storage.writeString(FAQ, faq)

    /**
     * Only BUILDING_KIND is checked, as a marker that saveAllSubvalues has run at least once.
     */
    fun isDictionaryLoaded() = storage.readString(BUILDING_KIND).isNotEmpty()


    /**
     * Each saveSubvalues call overwrites the shared update time, so the stored value is the time
     * of the last of these eleven writes.
     */
    fun saveAllSubvalues(dictionary: DictionaryResponce.Data) {
        saveSubvalues(dictionary.buildingType,BUILDING_TYPE)
        saveSubvalues(dictionary.buildingKind,BUILDING_KIND)
        saveSubvalues(dictionary.roofKind,ROOF_TYPE)
        saveSubvalues(dictionary.directionId,DIRECTION_ID)
        saveSubvalues(dictionary.profile,PROFILE)
        saveSubvalues(dictionary.watterSupply,WATER_SUPPLY)
        saveSubvalues(dictionary.gasSupply,GAS_SUPPLY)
        saveSubvalues(dictionary.landUse,LAND_USE)
        saveSubvalues(dictionary.landEnviroment,LAND_ENVIROMENT)
        saveSubvalues(dictionary.approach,APPROACH)
        saveSubvalues(dictionary.documents,DOCUMENTS)
    }

    private fun saveSubvalues(data: Map<Int, String>, key: String) {
        val json = gson.toJson(data)
        storage.writeString(key,json)

        // Milliseconds divided by 1000 and then by 60 give whole minutes since the epoch; for
        // example, 1_250_000 ms gives 1250 s, then 20 minutes, since integer division drops the
        // remainder.
        val time = Date().time/1000/60      //время обновления справочника в минутах
        storage.writeString("dictionary_update_time", time.toString())
    }



    /**
     * One lock for the town, street and town-street tables: every method closes the shared
     * database, so no two may overlap.
     */
    private val lock = Any()


    /**
     * Clears the town table, then inserts each entry with the map key as _id. A progress value is
     * emitted when i ends in 0, which is every tenth record. With 250 entries, i=10 emits
     * 10*100/250 = 4, and the last value sent is 96 at i=240. An empty map just clears the table,
     * and nothing is divided by zero because the loop never runs.
     */
    fun fillTownData(data: Map<Int, String>, subject: PublishSubject<Int>) {
        synchronized(lock) {
            val db = dbHelper.writableDatabase

            db.delete(TownTable.TABLE_NAME,null,null)

            var i = 0
            val total = data.size
            for (s in data) {
                //прогресс в процентах на каждой десятой записи
                if (i.toString().last()=='0') subject.onNext((i*100/total))

                i++
                val cv = ContentValues().apply {
                    put(TownTable.Columns.NAME, s.value)
                    put("_id", s.key)
                }
                db.insert(TownTable.TABLE_NAME,null, cv)
            }
            // The database is closed inside the lock, so the next locked method opens a fresh
            // connection and never shares one another method is still using.
            db.close()
        }
    }

    /**
     * The same delete-then-insert replacement and progress reporting as fillTownData, applied to
     * the street table.
     */
    fun fillStreetData(data: Map<Int, String>, subject: PublishSubject<Int>) {
        synchronized(lock) {
            val db = dbHelper.writableDatabase
            db.delete(StreetTable.TABLE_NAME, null, null)
            var i = 0
            val total = data.size
            for (s in data) {
                if (i.toString().last() == '0') subject.onNext((i * 100 / total))

                i++
                val cv = ContentValues().apply {
                    put(StreetTable.Columns.NAME, s.value)
                    put("_id", s.key)
                }
                db.insert(StreetTable.TABLE_NAME, null, cv)
            }
            db.close()
        }
    }


    /**
     * Unlike the two fill methods above, an empty map returns before taking the lock, so the
     * existing rows are kept. Each row maps a town id to a comma-separated string of street ids,
     * which getFilteredStreets splits later.
     */
    fun fillTownStreet(data: Map<Int, String>, subject: PublishSubject<Int>) {
        if (!data.isEmpty()) {
            synchronized(lock) {
                val db = dbHelper.writableDatabase

                db.delete(TownStreetTable.TABLE_NAME,null,null)

                var i = 0
                val total = data.size
                for (s in data) {
                    if (i.toString().last()=='0') subject.onNext((i*100/total))

                    i++
                    val cv = ContentValues().apply {
                        put(TownStreetTable.Columns.TOWN_ID, s.key)
                        put(TownStreetTable.Columns.STREET_IDS, s.value)
                    }
                    db.insert(TownStreetTable.TABLE_NAME,null, cv)
                }
                db.close()
            }
        }
    }

    /**
     * A null query returns only the placeholder under id 1. With townId 0, no query runs and the
     * empty map is returned. Otherwise it matches up to 1000 street names, keeps only those in the
     * town's id list, and puts the localized placeholder under id 1. Example: ids "5,7,9" with
     * matches {5:A, 9:B, 12:C} give {5:A, 9:B, 1:<unknown>}.
     */
    fun getFilteredStreets(query: String?, townId: Int): MutableMap<Int, String> {
        val streets = mutableMapOf<Int, String>()
        var stringIds = ""

        if (query == null) {
            streets[1] = "<неизвестная>"
            return streets
        }


        if (townId != 0) {
            synchronized(lock) {
                val db = dbHelper.readableDatabase
                // The substring match is case-insensitive because of collate nocase; the query
                // text is passed as a bound argument inside the % wildcards.
                val cursor = db.query(StreetTable.TABLE_NAME, arrayOf(StreetTable.Columns.NAME, "_id"), StreetTable.Columns.NAME + " LIKE ? collate nocase", arrayOf("%" + query + "%"), null, null, null, "1000")
                cursor.use {
                    while (it.moveToNext()) {
                        streets[it.getInt(it.getColumnIndex("_id"))] = it.getString(it.getColumnIndex(StreetTable.Columns.NAME))
                    }
                }
                db.close()
            }



            synchronized(lock) {
                val db = dbHelper.readableDatabase
                // Only the STREET_IDS value of the first row returned is used; if the town has no
                // row, stringIds stays empty and no streets are kept.
                val cursor = db.query(TownStreetTable.TABLE_NAME, arrayOf(TownStreetTable.Columns.STREET_IDS), TownStreetTable.Columns.TOWN_ID + " = '" + townId + "'", null, null, null, null, "30")
                cursor.use {
                    if (it.count > 0) {
                        it.moveToFirst()
                        stringIds = it.getString(it.getColumnIndex(TownStreetTable.Columns.STREET_IDS))
                    }
                }
                db.close()
            }



            //оставляем только найденные улицы, которые относятся к городу
            val ids = mutableMapOf<Int, String>()
            if (!stringIds.isEmpty()) {
                // Each comma-separated piece must be a plain integer, because toInt throws
                // NumberFormatException on anything else, including surrounding spaces.
                val arrayNumbers = stringIds.split(",")
                for (i in arrayNumbers) {
                    i.toInt().let {
                        if (streets.containsKey(it)) {
                            ids[it] = streets[it]!!
                        }
                    }
                }
            }

            // Removes at most one entry whose name is either placeholder spelling, then breaks at
            // once, so iteration never continues over the map after the removal.
            for ((index, value) in ids) {
                if (value.equals("<неизвестная>") || value.equals("<невідома>")) {
                    ids.remove(index)
                    break
                }
            }
            // Id 1 is reserved for the unknown street, the same id that getStreetById resolves
            // without a query.
            ids[1] = "<${context.getString(R.string.unknown)}>"

            return ids
        }

        return streets
    }


    /**
     * Returns an empty map for a null query; otherwise it returns up to 1000 towns whose names
     * contain the query, ignoring case.
     */
    fun getFilteredTowns(query: String?): Map<Int, String> {
        val towns = hashMapOf<Int, String>()

        if (query == null) return towns

        synchronized(lock) {
            val db = dbHelper.readableDatabase
            val cursor = db.query(TownTable.TABLE_NAME, arrayOf(TownTable.Columns.NAME, "_id"), TownTable.Columns.NAME + " LIKE ? collate nocase", arrayOf("%" + query + "%"), null, null, null, "1000")

            cursor.use {
                while (it.moveToNext()) {
                    towns[it.getInt(it.getColumnIndex("_id"))] = it.getString(it.getColumnIndex(TownTable.Columns.NAME))
                }
            }
            db.close()
        }

        return towns
    }

    fun getStreetById(id: Int) : String? {
        var street : String? = null

        // Id 1 never reaches the database and always yields the localized placeholder.
        if (id == 1) {
            street = "<${context.getString(R.string.unknown)}>"
        } else {
            synchronized(lock) {
                val db = dbHelper.readableDatabase
                val result = db.query(StreetTable.TABLE_NAME, arrayOf(StreetTable.Columns.NAME), "_id" + "= ?", arrayOf(id.toString()), null, null, null, null)
                try {
                    if (result.moveToFirst()) {
                        street = result.getString(result.getColumnIndex(StreetTable.Columns.NAME))
                    }
                } catch (ex: IllegalStateException) {
                    ex.printStackTrace()
                }
                result.close()
                db.close()
            }
        }
        return street
    }

    /**
     * Returns null when no row has this _id.
     */
    fun getTownById(id: Int): String? {
        var town : String? = null

        synchronized(lock) {
            val db = dbHelper.readableDatabase
            val result = db.query(TownTable.TABLE_NAME, arrayOf(TownTable.Columns.NAME), "_id" + "= ?", arrayOf(id.toString()), null, null, null, null)
            try {
                if (result.moveToFirst()) {
                    town = result.getString(result.getColumnIndex(TownTable.Columns.NAME))
                }
            } catch (ex: IllegalStateException) {
                ex.printStackTrace()
            }
            result.close()
            db.close()
        }
        return town
    }

    /**
     * Exact, case-sensitive name match that takes the first row's _id, or null if nothing matches.
     */
    fun getIdByStreet(streetName: String): Int? {
        var streetId: Int? = null

        synchronized(lock) {
            val db = dbHelper.readableDatabase
            val result = db.query(StreetTable.TABLE_NAME, arrayOf("_id"), StreetTable.Columns.NAME + "= ?", arrayOf(streetName), null, null, null, null)
            if (result.moveToFirst()) {
                streetId = result.getInt(result.getColumnIndex("_id"))
            }
            result.close()
            db.close()
        }
        return streetId
    }

    /**
     * Returns 0 when no town has this name, the same value getFilteredStreets treats as no town.
     */
    fun getIdByTown(townName: String): Int {
        var townId : Int = 0

        synchronized(lock) {
            val db = dbHelper.readableDatabase
            val result = db.query(TownTable.TABLE_NAME, arrayOf("_id"), TownTable.Columns.NAME + "= ?", arrayOf(townName), null, null, null, null)
            if (result.moveToFirst()) {
                townId = result.getInt(result.getColumnIndex("_id"))
            }
            result.close()
            db.close()
        }
        return townId
    }
}
