/*
 * Builds the short list form of an estate from the current cursor row: search text, completeness
 * status, line of work, date, sent flag and a photo attribute.
 */
package com.myapp.okorsun.realtorapp.domain.db.converter

import android.database.Cursor

import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.DATE
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_COMPLETENESS
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_IS_SENT
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_LINE_OF_WORK
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_PIC_COUNT
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_SEARCH_STRING
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.KEY
import com.myapp.okorsun.realtorapp.domain.entity.EstateShort
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import com.myapp.okorsun.realtorapp.util.Converter
import com.myapp.okorsun.realtorapp.util._getInt
import com.myapp.okorsun.realtorapp.util._getString

import javax.inject.Inject

class CursorEstateShortConverter @Inject constructor(): Converter<Cursor, EstateShort> {

    /**
     * Completeness is stored as an order number and mapped back through getStatusByOrder, the
     * reverse of the getStatus(false).order written by EstateModelContentValuesConverter. The
     * line-of-work column must be non-null or !! throws. The search string falls back to empty,
     * and date passes through as read. A picture count above 0 gives HAS_PHOTO; 0 or below gives
     * NO_PHOTO.
     */
    override fun invoke(cursor: Cursor): EstateShort = EstateShort(
        key = cursor._getInt(KEY),
        searchData = cursor._getString(ESTATE_SEARCH_STRING)?: "",
        status = cursor._getInt(ESTATE_COMPLETENESS).let { order -> EstateModel.EstateInfoStatus.getStatusByOrder(order) },
        lineOfWork = cursor._getString(ESTATE_LINE_OF_WORK)!!,
        date = cursor._getString(DATE),
        isSent = cursor._getInt(ESTATE_IS_SENT),
        hasPhoto = if (cursor._getInt(ESTATE_PIC_COUNT) > 0) EstateAttributes.HAS_PHOTO else EstateAttributes.NO_PHOTO
    )
}
