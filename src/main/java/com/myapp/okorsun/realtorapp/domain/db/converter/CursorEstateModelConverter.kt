/*
 * Turns the cursor's current estate row into an EstateModel. Scalar columns feed the constructor,
 * and Gson parses the attributes column into the property map. Town and street ids in that map are
 * then resolved to names through DictionaryManager. The order inside invoke matters, because
 * setTownAndStreet and the CODE override both read or change propertyValues, so it must be
 * assigned first.
 */
package com.myapp.okorsun.realtorapp.domain.db.converter

import android.database.Cursor

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.myapp.okorsun.realtorapp.domain.DictionaryManager
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.DATE
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_ATTRIBUTES
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_CODE
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_ID
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_IS_ARCHIVE
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_IS_SENT
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_LINE_OF_WORK
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_NEED_UPDATE
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.ESTATE_PIC_COUNT
import com.myapp.okorsun.realtorapp.domain.db.EstateTable.Columns.KEY
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import com.myapp.okorsun.realtorapp.domain.entity.estate.LineOfWorkType
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType
import com.myapp.okorsun.realtorapp.util.Converter
import com.myapp.okorsun.realtorapp.util._getBoolean
import com.myapp.okorsun.realtorapp.util._getInt
import com.myapp.okorsun.realtorapp.util._getOptInt
import com.myapp.okorsun.realtorapp.util._getString

import javax.inject.Inject

class CursorEstateModelConverter
@Inject constructor(
    private val dictionaryManager: DictionaryManager
) : Converter<Cursor, EstateModel> {
    override fun invoke(cursor: Cursor): EstateModel {
        // The line-of-work column must be non-null and match a LineOfWorkType constant name, or !!
        // or valueOf throws. Date and code fall back to empty strings. hasPhoto is true only when
        // the picture count, with 0 as the default given to _getOptInt, is above 0.
        val estate = EstateModel(
            cursor._getInt(KEY),
            cursor._getInt(ESTATE_ID),
            cursor._getInt(ESTATE_IS_SENT),
            cursor._getInt(ESTATE_IS_ARCHIVE),
            LineOfWorkType.valueOf(cursor._getString(ESTATE_LINE_OF_WORK)!!),
            cursor._getBoolean(ESTATE_NEED_UPDATE),
            cursor._getString(DATE)
                ?: "",
            "",
            "",
            hasPhoto = cursor._getOptInt(ESTATE_PIC_COUNT, 0) > 0,
            code = cursor._getString(ESTATE_CODE) ?: ""
        )
        // With Any as the value type, Gson decodes JSON numbers as Double, which is why
        // setTownAndStreet accepts Double ids as well as Int.
        estate.propertyValues = Gson().fromJson<HashMap<PropertyItemType, Any?>>(
            cursor._getString(ESTATE_ATTRIBUTES),
            object : TypeToken<HashMap<PropertyItemType, Any?>>() {}.type
        )

        // Заменяем иды на строки
        setTownAndStreet(estate)
        // An empty code column leaves whatever CODE value the attributes JSON already held; a
        // non-empty one overwrites it.
        if (estate.code.isNotEmpty()) {
            estate.setPropertyValue(PropertyItemType.CODE, estate.code)
        }
        return estate
    }

    // Only numeric ids are looked up. A Double such as 12.0 becomes 12 and goes to the dictionary,
    // and an Int is used as is. A String, any other type, a missing value or a null lookup result
    // all end as an empty string.
    private fun setTownAndStreet(estate: EstateModel) {
        val town =
            estate.getPropertyValue(PropertyItemType.TOWN)?.let {
                when (it) {
                    is String -> null
                    is Double -> it.toInt()
                    is Int -> it
                    else -> null
                }
            }?.let { townId ->
                dictionaryManager.getTownById(townId)
            } ?: ""

        val street =
            estate.getPropertyValue(PropertyItemType.STREET)?.let {
                when (it) {
                    is String -> null
                    is Double -> it.toInt()
                    is Int -> it
                    else -> null
                }
            }?.let { streetId ->
                dictionaryManager.getStreetById(streetId)
            } ?: ""

        estate.town = town
        estate.street = street
    }

}
