/*
 * Keeps estate records in the local SQLite estate table through DatabaseManager, with the injected
 * converters turning EstateModel into ContentValues and cursor rows back into EstateModel or
 * EstateShort. Local edits to the sent or archive state raise the need-update flag,
 * getEstateForUpload returns the flagged rows, and updateEstateId clears the flag once a server id
 * and date are known. mergeEstates brings one status group in line with a given list: it deletes
 * stored rows missing from the list and upserts the rest by estate id.
 */
package com.myapp.okorsun.realtorapp.domain.db

import android.content.ContentValues
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.DATE as COLUMN_DATE
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_ID as COLUMN_ESTATE_ID
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_IS_ARCHIVE as COLUMN_ESTATE_IS_ARCHIVE
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_IS_SENT as COLUMN_ESTATE_IS_SENT
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_NEED_UPDATE as COLUMN_ESTATE_NEED_UPDATE
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_PIC_COUNT as COLUMN_ESTATE_PIC_COUNT
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.KEY as COLUMN_KEY
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Companion.ESTATE_TABLE
import com.myapp.okorsun.realtorapp.domain.db.converter.CursorEstateModelConverter
import com.myapp.okorsun.realtorapp.domain.db.converter.CursorEstateShortConverter
import com.myapp.okorsun.realtorapp.domain.db.converter.EstateModelContentValuesConverter
import com.myapp.okorsun.realtorapp.domain.entity.EstateShort
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import com.myapp.okorsun.realtorapp.util._getInt
import com.myapp.okorsun.realtorapp.util.createSqlInStatement
import javax.inject.Inject

class EstateDaoImpl @Inject constructor(
    private val databaseManager: DatabaseManager,
    private val estateValuesConverter: EstateModelContentValuesConverter,
    private val cursorEstateModelConverter: CursorEstateModelConverter,
    private val cursorEstateShortConverter: CursorEstateShortConverter
) : EstateDao {

    override fun addEstate(estate: EstateModel): Long {
        val values = estateValuesConverter(estate)
        return databaseManager.insert(EstateTable.ESTATE_TABLE, values)
    }

    override fun updateEstate(estate: EstateModel) {
        val values = estateValuesConverter(estate)
        // Matches the row on its local key, not the server estate id, so the model must carry the
        // key it was stored under.
        databaseManager.update(EstateTable.ESTATE_TABLE, values, "${COLUMN_KEY}  = ${estate.key}")
    }

    override fun removeEstate(key: Int) {
        databaseManager.delete(EstateTable.ESTATE_TABLE, "$COLUMN_KEY  = $key")
    }

    override fun addEstates(estates: List<EstateModel>) {
        val values = estates.map { estate -> estateValuesConverter(estate) }
        databaseManager.insert(EstateTable.ESTATE_TABLE, values)
    }

    override fun getEstate(key: Int): EstateModel? {
        // The LEFT JOIN keeps an estate that has no photos. Its photo columns are then NULL, COUNT
        // skips NULLs, and the pic count comes out 0. GROUP BY folds the photo rows back into one
        // row per estate.
        val query = "SELECT *, COUNT(${EstatePhotoTable.Columns.IS_NOT_DELETED}) AS $COLUMN_ESTATE_PIC_COUNT " +
                "FROM $ESTATE_TABLE LEFT JOIN ${EstatePhotoTable.TABLE_NAME} " +
                "ON $ESTATE_TABLE.$COLUMN_KEY = ${EstatePhotoTable.Columns.ESTATE_KEY} " +
                "WHERE $COLUMN_KEY = $key " +
                "GROUP BY $ESTATE_TABLE.$COLUMN_KEY"
        return databaseManager.rawQuery(query) { cursor ->
            cursorEstateModelConverter(cursor)
        }.firstOrNull()
    }

    override fun getEstates(isArchived: Int, isSent: Int): List<EstateShort> {
        // When isArchived equals ESTATE_ARCHIVE, the sent flag is ignored and every archived
        // estate matches. For any other value, both flags must match. mergeEstates and getKeys use
        // the same rule.
        var statusSelection = "$COLUMN_ESTATE_IS_ARCHIVE = $isArchived"
        if (isArchived != EstateAttributes.ESTATE_ARCHIVE) statusSelection += " AND $COLUMN_ESTATE_IS_SENT = $isSent"
        // Ordering goes through SQLite datetime(), so stored dates must be text it can parse. A
        // date it can't parse becomes NULL and sorts after all dated rows in this descending
        // order.
        val query = "SELECT *, COUNT(${EstatePhotoTable.Columns.IS_NOT_DELETED}) AS $COLUMN_ESTATE_PIC_COUNT " +
                "FROM $ESTATE_TABLE LEFT JOIN ${EstatePhotoTable.TABLE_NAME} " +
                "ON $ESTATE_TABLE.$COLUMN_KEY = ${EstatePhotoTable.Columns.ESTATE_KEY} " +
                "WHERE $statusSelection " +
                "GROUP BY $ESTATE_TABLE.$COLUMN_KEY " +
                "ORDER BY datetime($COLUMN_DATE) DESC"

        return databaseManager.rawQuery(query) { cursor ->
            cursorEstateShortConverter(cursor)
        }
    }

    override fun setEstateSent(key: Int) {
        val cv = ContentValues()
        cv.put(COLUMN_ESTATE_IS_SENT, EstateAttributes.ESTATE_SENT)
        // Raising this flag is what makes getEstateForUpload return the row. The Boolean is stored
        // as 1, which matches that method's selection.
        cv.put(COLUMN_ESTATE_NEED_UPDATE, true)
        databaseManager.update(EstateTable.ESTATE_TABLE, cv, "$COLUMN_KEY = $key")
    }

    override fun setArchive(key: Int, archived: Int) {
        val cv = ContentValues()
        cv.put(COLUMN_ESTATE_IS_ARCHIVE, archived)
        cv.put(COLUMN_ESTATE_NEED_UPDATE, true)
        databaseManager.update(EstateTable.ESTATE_TABLE, cv, "$COLUMN_KEY = $key")
    }

    override fun getEstateForUpload(): List<EstateModel> {
        // Returns every row flagged by setEstateSent or setArchive until updateEstateId clears the
        // flag.
        val selection = "$COLUMN_ESTATE_NEED_UPDATE = 1"
        return databaseManager.getList(EstateTable.ESTATE_TABLE, null, selection, null, null) { cursor ->
            cursorEstateModelConverter(cursor)
        }
    }

    override fun updateEstateId(key: Int, id: Int, date: String) {
        val cv = ContentValues()
        cv.put(COLUMN_ESTATE_ID, id)
        cv.put(COLUMN_DATE, date)
        // Clearing the flag takes the row out of getEstateForUpload's results.
        cv.put(COLUMN_ESTATE_NEED_UPDATE, false)
        databaseManager.update(EstateTable.ESTATE_TABLE, cv, "$COLUMN_KEY = $key")
    }

    override fun mergeEstates(estates: List<EstateModel>, isArchive: Int, isSent: Int) {
        var statusSelection = "$COLUMN_ESTATE_IS_ARCHIVE = $isArchive"
        if (isArchive != EstateAttributes.ESTATE_ARCHIVE) statusSelection += " AND $COLUMN_ESTATE_IS_SENT = $isSent"

        // Estate ids are read as strings, so they compare directly with localIds and can be bound
        // as selection arguments to the delete.
        val dbIds = databaseManager.getList(
            EstateTable.ESTATE_TABLE, arrayOf(COLUMN_ESTATE_ID),
            statusSelection, null, null
        ) { cursor ->
            cursor.getString(cursor.getColumnIndex(COLUMN_ESTATE_ID))
        }.toSet()
        val localIds = estates.map { it.id.toString() }.toSet()

        // Stored estates with this status that are absent from the given list are deleted
        val removeIds = dbIds - localIds
        // With stored ids {1, 2, 3} and given ids {2, 3, 4}, only 1 is deleted here, and 2, 3 and
        // 4 are then upserted.
        if (removeIds.isNotEmpty()) {
            databaseManager.delete(
                EstateTable.ESTATE_TABLE,
                "$COLUMN_ESTATE_ID${createSqlInStatement(removeIds.size)}",
                removeIds.toTypedArray()
            )
        }
        // Each row is matched on the estate id taken from its own ContentValues, so upserts key on
        // the server id rather than the local key.
        databaseManager.upsert(EstateTable.ESTATE_TABLE,
            estates.map { estateValuesConverter(it) },
            { cv -> "$COLUMN_ESTATE_ID = ${cv.get(COLUMN_ESTATE_ID)}" })
    }

    /**
     * Maps each estate id to its local key. If two rows share an estate id, toMap keeps the one
     * read last.
     */
    override fun getKeys(archive: Int, send: Int): Map<Int, Int> {
        var statusSelection = "$COLUMN_ESTATE_IS_ARCHIVE = $archive"
        if (archive != EstateAttributes.ESTATE_ARCHIVE) statusSelection += " AND $COLUMN_ESTATE_IS_SENT = $send"
        return databaseManager.getList(
            EstateTable.ESTATE_TABLE, arrayOf(COLUMN_KEY, COLUMN_ESTATE_ID),
            statusSelection, null, null
        ) { cursor ->
            cursor._getInt(COLUMN_ESTATE_ID) to cursor._getInt(COLUMN_KEY)
        }.toMap()
    }
}
