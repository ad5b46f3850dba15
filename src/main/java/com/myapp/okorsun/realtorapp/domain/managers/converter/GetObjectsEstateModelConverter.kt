/*
 * Builds an EstateModel from one server object map and reverses the upload flattening done in
 * EstateModelMapConverter. Header fields (type, update date, status, archive flag, id, code and
 * photo presence) go into the constructor. Then each property listed for the line of work is read
 * by its apiParameter, decoded, normalised by input type and stored with setPropertyValue. Town
 * and street names are resolved last through DictionaryManager, so that step must follow the
 * property loop that fills in their ids.
 */
package com.myapp.okorsun.realtorapp.domain.managers.converter

import com.google.gson.Gson
import com.myapp.okorsun.realtorapp.domain.DictionaryManager
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import com.myapp.okorsun.realtorapp.domain.entity.estate.LineOfWorkType
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType.BUTTON
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType.DATEPICKER
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType.EDITTEXT
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType.EDITTEXTAUTOCOMPLIT
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType.EDITTEXTDECIMALNUMB
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType.EDITTEXTNOTDECIMALNUMB
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType.NUMBERPICKER
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType.RADIOLIST
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType.SWITCHER
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType.PHOTOS
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType.PLANINGCHANGED
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType.PLANINGCHANGEDLEGAL
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType.STREET
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType.TOWN
import com.myapp.okorsun.realtorapp.util.Converter
import com.myapp.okorsun.realtorapp.util.isEqualInt
import javax.inject.Inject

class GetObjectsEstateModelConverter @Inject constructor(
    private val dictionaryManager: DictionaryManager
) :
    Converter<Map<String, Any>, EstateModel> {

    override fun invoke(objectMap: Map<String, Any>): EstateModel {
        // Scalars come as JSON strings; ObjectPhoto is a list and is read from objectMap.
        val mapObject = objectMap.mapValues { it.value.toString() }

        // Throws if ObjectType is missing, is not an integer string, or matches no LineOfWorkType
        // serverId.
        val lineOfWorkType =
            LineOfWorkType.values().firstOrNull { it.serverId == mapObject["ObjectType"]!!.toInt() }!!
        val updateDate = mapObject["UpdateDate"]!!

        val isArchive = if (mapObject["isArchive"].isEqualInt(EstateAttributes.ESTATE_NOT_ARCHIVE))
            EstateAttributes.ESTATE_NOT_ARCHIVE
        else
            EstateAttributes.ESTATE_ARCHIVE

        val isSent = if (mapObject["Status"].isEqualInt(EstateAttributes.ESTATE_SENT))
            EstateAttributes.ESTATE_SENT
        else
            EstateAttributes.ESTATE_NOT_SENT

        val estateId = mapObject["ObjectID"]!!.toInt()
        // A JSON null stringified by mapValues arrives as "null", so it is treated like a missing
        // or empty code.
        val objectCode = if (mapObject["ObjectCode"].isNullOrEmpty() ||
            mapObject["ObjectCode"] == "null"
        )
            ""
        else
            mapObject["ObjectCode"]!!

        // The photo entry holds a list, not a string
        val isPhoto = (objectMap["ObjectPhoto"] as List<*>?)?.isNotEmpty() ?: false


        val estateModel = EstateModel(
            0,
            estateId,
            isSent,
            isArchive,
            lineOfWorkType,
            false,
            updateDate,
            "",
            "",
            isPhoto,
            objectCode
        )

        val modelsList = EstateAttributes.getModelList(lineOfWorkType)

        for (item in modelsList) {
            var value: Any? = when (item.type) {
                // Any nonzero server value collapses to "1", and a missing key throws because of
                // the !! on the lookup.
                PLANINGCHANGED ->
                    if (mapObject[item.type.apiParameter]!!.isEqualInt(0))
                        "0"
                    else
                        "1"

                PLANINGCHANGEDLEGAL -> {
                    // Undoes the +1 shift applied on upload: a server value of 3 becomes "2", and
                    // 0 means no legal status, stored as null.
                    if (mapObject[item.type.apiParameter]!!.isEqualInt(0))
                        null
                    else
                        (mapObject[item.type.apiParameter]!!.toInt() - 1).toString()
                }

                PHOTOS -> {
                    val param = item.type.apiParameter
                    val data = mapObject[param]

                    // The stringified photo entry is wrapped as a JSON tree, which the next step
                    // turns back into its JSON text.
                    Gson().toJsonTree(data)

                }
                else -> {
                    mapObject[item.type.apiParameter]?.toString()
                }
            }

            // Turns the literal "null" into an empty string; every other value, including the JSON
            // tree, becomes its string form.
            value = if (value == "null") "" else value?.toString()

            val correctValue = when (item.inputType) {
                SWITCHER, RADIOLIST, EDITTEXTAUTOCOMPLIT -> {
                    // Choice inputs are stored as Int, so a server "null" ends up as 0 by way of
                    // the empty string.
                    getSwitcherValue(value)
                }
                DATEPICKER, EDITTEXT, EDITTEXTDECIMALNUMB, EDITTEXTNOTDECIMALNUMB, BUTTON, NUMBERPICKER -> {

                    if (value.isNullOrEmpty())
                        null
                    else
                        value
                }
                else -> {
                }
            }

            // For input types not listed above, the when yields Unit from its empty branch, and
            // that Unit is what gets stored.
            estateModel.setPropertyValue(item.type, correctValue)

        }

        setTownAndStreet(estateModel)

        return estateModel
    }

    private fun setTownAndStreet(estateModel: EstateModel) {

        // The id may be an Int from getSwitcherValue or a Double; any other type, including a
        // String, skips the lookup.
        val townId: Int? = when (val v = estateModel.getPropertyValue(TOWN)) {
            is Double -> v.toInt()
            is Int -> v
            else -> {
                null
            }
        }

        // A missing id and an id unknown to the dictionary both leave the name empty.
        val town = if (townId ==null) "" else dictionaryManager.getTownById(townId) ?: ""


        val streetId: Int? = when (val v = estateModel.getPropertyValue(STREET)) {
            is Double -> v.toInt()
            is Int -> v
            else -> {
                null
            }
        }

        val street = if (streetId == null) "" else dictionaryManager.getStreetById(streetId!!) ?: ""

        estateModel.town = town
        estateModel.street = street
    }


    /**
     * Example: "12" gives 12, "abc" or "" gives 0, and null stays null.
     */
    private fun getSwitcherValue(newString: String?) =
        if (newString == null)
            null
        else
            newString!!.toIntOrNull() ?: 0


}
