/*
 * Flattens an EstateModel into ContentValues for the estate table, the write side of
 * CursorEstateModelConverter. Besides the stored fields, it derives two columns: a search string
 * built with DictionaryManager and a completeness order from getStatus(false). All property values
 * go into one JSON text column. No KEY or picture count value is written, so neither is set by
 * these values.
 */
package com.myapp.okorsun.realtorapp.domain.db.converter

import android.content.ContentValues

import com.myapp.okorsun.realtorapp.domain.DictionaryManager
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.DATE
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_ATTRIBUTES
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_CODE
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_COMPLETENESS
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_ID
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_IS_ARCHIVE
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_IS_SENT
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_LINE_OF_WORK
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_NEED_UPDATE
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_SEARCH_STRING
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import com.myapp.okorsun.realtorapp.domain.managers.PhotoManager
import com.myapp.okorsun.realtorapp.util.Converter

import javax.inject.Inject

class EstateModelContentValuesConverter
@Inject constructor(
    private val dictionaryManager: DictionaryManager,
    private val photoManager: PhotoManager
) : Converter<EstateModel, ContentValues> {
    override fun invoke(estate: EstateModel): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(ESTATE_ID, estate.id)
        contentValues.put(ESTATE_IS_SENT, estate.isSent)
        contentValues.put(ESTATE_IS_ARCHIVE, estate.isArchive)
        // CursorEstateShortConverter reads this text back as searchData.
        contentValues.put(
            ESTATE_SEARCH_STRING,
            estate.getSearchString(dictionaryManager)
        )
        contentValues.put(ESTATE_ATTRIBUTES, estate.getPropertyValuesJson())
        contentValues.put(DATE, estate.updateDate)
        // Stored by enum name, because CursorEstateModelConverter rebuilds it with
        // LineOfWorkType.valueOf; renaming a constant makes older rows fail to load.
        contentValues.put(ESTATE_LINE_OF_WORK, estate.lineOfWork.name)
        contentValues.put(ESTATE_NEED_UPDATE, estate.needUpdate)
        // Only the status order number is stored. CursorEstateShortConverter maps it back with
        // getStatusByOrder, so the order values must stay stable.
        contentValues.put(ESTATE_COMPLETENESS, estate.getStatus(false).order)
        // The code is stored both here and, when non-empty, copied into the CODE property on
        // reading.
        contentValues.put(ESTATE_CODE, estate.code)
        return contentValues
    }

}
