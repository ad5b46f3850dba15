/*
 * Holds one estate record: a map of property values keyed by type, built from the attribute
 * template for its line of work, plus checks on how complete that data is. Construction copies the
 * template items into propertyItems and gives each one a default value based on its input type.
 * The values are then read and written one by one, or the whole map is replaced from JSON.
 * getStatus, getNotProvidedFieldsNames and isFieldSatisfied all apply the same emptiness test to
 * the active items.
 */
package com.myapp.okorsun.realtorapp.domain.entity.estate

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.myapp.okorsun.realtorapp.domain.DictionaryManager
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType
import com.myapp.okorsun.realtorapp.util.isEqualInt
import java.text.SimpleDateFormat
import java.util.Date

/**
 * As a data class, equals, hashCode and copy use only these constructor parameters, so
 * propertyValues and propertyItems are not compared or copied by them.
 */
data class EstateModel(
    val key: Int,
    val id: Int,
    var isSent: Int,
    var isArchive: Int,
    val lineOfWork: LineOfWorkType,
    var needUpdate: Boolean,                  // Місили була синхронизаціяї потрібно відіслати зміни на сервер
    var updateDate: String,

    var town: String,
    var street: String,

    var hasPhoto: Boolean,

    var code: String
) {
    /**
     * This is a var so that setPropertyValuesFromJson can swap in a whole new map, which may hold
     * keys that have no matching item.
     */
    var propertyValues: MutableMap<PropertyItemType, Any?> = mutableMapOf()
    val propertyItems: List<PropertyItem>

    init {

        val tempList = mutableListOf<PropertyItem>()
        for (propertyItem in EstateAttributes.getModelList(lineOfWork)) {
            // TEXT items are kept only when the estate has a code
            if (propertyItem.inputType == InputType.TEXT) {
                if (code.isNotEmpty()) {
                    tempList += propertyItem.clone()
                }
            } else {
                tempList += propertyItem.clone()
            }

        }
        // Copied into an ArrayList so propertyItems is a fixed snapshot that later changes to
        // tempList cannot reach.
        propertyItems = ArrayList(tempList)

        for (propertyItem in propertyItems) {
            // The three edit-text kinds start as "", switchers start at 0 and every other input
            // type starts at null. The completeness checks read both "" and null as empty, and
            // read a switcher's 0 as empty only when its type has hasNoValueParameter set.
            propertyValues[propertyItem.type] = when (propertyItem.inputType) {
                InputType.EDITTEXT -> ""
                InputType.EDITTEXTNOTDECIMALNUMB -> ""
                InputType.EDITTEXTDECIMALNUMB -> ""
                InputType.SWITCHER -> 0
                else -> null
            }
        }
    }



    /**
     * A Double with no fractional part comes back as an Int, so 3.0 becomes 3 while 3.5 stays 3.5.
     * This matters because Gson parses untyped JSON numbers as Double. A missing key gives null,
     * the same as a stored null.
     */
    fun getPropertyValue(propertyType: PropertyItemType): Any? {
        var value: Any? = null
        if (propertyValues.containsKey(propertyType)) {
            value = propertyValues[propertyType]
            value?.let {
                if (value is Double) {
                    val doubleVal = value as Double
                    val intVal = doubleVal.toInt()
                    val rest = doubleVal - intVal
                    if (rest == 0.0) {
                        value = intVal
                    }
                }
            }
        }
        return value
    }

    fun setPropertyValue(propertyType: PropertyItemType, value: Any?) {
        propertyValues[propertyType] = value

    }

    /**
     * The status starts at the best level. It drops to ALL_REQUIRED_INFO_PROVIDED on any empty
     * active field and never climbs back. The first empty required field sets
     * REQUIRED_INFO_NOT_PROVIDED and stops the loop.
     */
    fun getStatus(optionalHasPhoto: Boolean): EstateInfoStatus {
        var status: EstateInfoStatus = EstateInfoStatus.ALL_INFO_PROVIDED
        for (propertyItem: PropertyItem in propertyItems) {
            if (!propertyItem.isActiviated) {
                continue
            }
            val value = getPropertyValue(propertyItem.type)

            // The photos field ignores its stored value. It counts as empty only when neither
            // hasPhoto nor optionalHasPhoto is true.
            if (propertyItem.type == PropertyItemType.PHOTOS) {
                if (!hasPhoto && !optionalHasPhoto) {
                    status = EstateInfoStatus.ALL_REQUIRED_INFO_PROVIDED
                    if (isFieldRequired(propertyItem)) {
                        status = EstateInfoStatus.REQUIRED_INFO_NOT_PROVIDED
                        break
                    }
                }
            } else {
                // A value is empty when it is null, a blank string, or 0 for a type flagged
                // hasNoValueParameter.
                if (value == null || (value is String && value.isBlank()) || (propertyItem.type.hasNoValueParameter && isEqualInt(value, 0))) {
                    status = EstateInfoStatus.ALL_REQUIRED_INFO_PROVIDED
                    if (isFieldRequired(propertyItem)) {
                        status = EstateInfoStatus.REQUIRED_INFO_NOT_PROVIDED
                        break
                    }
                }
            }
        }
        return status
    }

    /**
     * Walks the items the same way getStatus does, but collects the localized name of each empty
     * required field instead of stopping at the first one.
     */
    fun getNotProvidedFieldsNames(optionalHasPhoto: Boolean, context: Context): String {
        var notProvidedFieldsNames = ""
        for (propertyItem: PropertyItem in propertyItems) {
            if (!propertyItem.isActiviated) {
                continue
            }
            val value = getPropertyValue(propertyItem.type)

            if (propertyItem.type == PropertyItemType.PHOTOS) {
                if (!hasPhoto && !optionalHasPhoto) {
                    if (isFieldRequired(propertyItem)) {
                        notProvidedFieldsNames += context.getString(propertyItem.type.textRes) + ", "
                        continue
                    }
                }
            } else {
                if (value == null || (value is String && value.isBlank()) || (propertyItem.type.hasNoValueParameter && isEqualInt(value, 0))) {
                    if (isFieldRequired(propertyItem)) {
                        notProvidedFieldsNames += context.getString(propertyItem.type.textRes) + ", "
                        continue
                    }
                }
            }
        }
        // Cuts the trailing ", " from the joined names, so "Price, Town, " becomes "Price, Town".
        // The result is "" when nothing is missing.
        if (notProvidedFieldsNames.length > 0) {
            notProvidedFieldsNames =
                notProvidedFieldsNames.substring(0, notProvidedFieldsNames.length - 2)
        }
        return notProvidedFieldsNames
    }

    private fun isFieldRequired(propertyType: PropertyItem): Boolean {
        return propertyType.isRequired && propertyType.isActiviated
    }

    /**
     * Depends only on the line of work, not on any item's isRequired flag.
     */
    fun isPhotoFieldRequired(): Boolean {
        return lineOfWork != LineOfWorkType.LANDSELL
    }

    /**
     * A field that is not required, or not active, always counts as satisfied. A string is
     * satisfied when it is not blank. Any other value is satisfied when it is not null and is not
     * 0 for a hasNoValueParameter type.
     */
    fun isFieldSatisfied(propertyType: PropertyItem): Boolean {
        val value = getPropertyValue(propertyType.type)
        var isSatisfied = false
        if (value is String) {
            isSatisfied = !value.isBlank()
        } else {
            isSatisfied = !(value == null || propertyType.type.hasNoValueParameter && isEqualInt(value, 0))
        }
        isSatisfied = isSatisfied || !isFieldRequired(propertyType)
        return isSatisfied
    }

    fun getSearchString(): String {
        // The comma is added only when both parts are non-blank: a street of "Main" with a blank
        // town gives just "Main".
        return street + (if (!town.isBlank() && !street.isBlank()) ", " else "") + town
    }

    /**
     * Here town and street are read as dictionary ids. A Double id is truncated to an Int, and a
     * missing value or an unknown id adds "".
     */
    fun getSearchString(dictionaryManager: DictionaryManager): String {
        val townId: Int? = when (val t = getPropertyValue(PropertyItemType.TOWN)) {
            is Double -> t.toInt()
            is Int -> t
            else -> null
        }
        val townStr = if (townId != null) (dictionaryManager.getTownById(townId) ?: "") else ""
        val streetId: Int? = when (val s = getPropertyValue(PropertyItemType.STREET)) {
            is Double -> s.toInt()
            is Int -> s
            else -> null
        }
        val streetStr = if (streetId != null) (dictionaryManager.getStreetById(streetId) ?: "") else ""
        return  streetStr + (if (!townStr.isBlank() && streetStr.isNotBlank()) ", " else "") + townStr
    }

    /**
     * Enum keys are written by name. After a round trip through setPropertyValuesFromJson, numbers
     * come back as Double, which is why the readers above convert them.
     */
    fun getPropertyValuesJson(): String {
        return Gson().toJson(propertyValues)
    }

    fun setPropertyValuesFromJson(json: String) {
        val type = object: TypeToken<HashMap<PropertyItemType, Any?>>() {}.type
        val mutableMap = Gson().fromJson<MutableMap<PropertyItemType, Any?>>(json, type)
        // The old map is replaced outright, so any type absent from the JSON loses the default it
        // was given in init.
        propertyValues = mutableMap

    }

    /**
     * order ranks completeness from 0 (best) to 2. getStatusByOrder maps it back and throws
     * IllegalArgumentException for any other number.
     */
    enum class EstateInfoStatus {
        ALL_INFO_PROVIDED {
            override val order = 0
        },
        ALL_REQUIRED_INFO_PROVIDED {
            override val order = 1
        },
        REQUIRED_INFO_NOT_PROVIDED {
            override val order = 2
        };

        abstract val order: Int

        companion object {
            fun getStatusByOrder(order: Int): EstateInfoStatus {
                for (status in EstateInfoStatus.values()) {
                    if (status.order == order) {
                        return status
                    }
                }
                throw IllegalArgumentException()
            }
        }
    }

    companion object {
        const val NO_ID = Int.MIN_VALUE

        /**
         * A new model is not yet sent or archived and is marked needUpdate. Its updateDate is the
         * current local time, and its code is empty, so the template's TEXT items are left out of
         * propertyItems.
         */
        fun create(lineOfWork: LineOfWorkType): EstateModel {
            return EstateModel(
                NO_ID,
                0,
                EstateAttributes.ESTATE_NOT_SENT,
                EstateAttributes.ESTATE_NOT_ARCHIVE,
                lineOfWork,
                true,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())),
                "",
                "",
                false,
                ""
            )
        }
    }
}
