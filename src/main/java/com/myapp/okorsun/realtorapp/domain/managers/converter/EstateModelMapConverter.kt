/*
 * Flattens an EstateModel into the string map of an UploadBundle, keyed by each property type's
 * apiParameter. Properties without a value are dropped, text-like inputs holding blank or zero
 * values are omitted, photos are excluded, and the two planning fields are encoded together. Three
 * status fields are added after the loop, and the bundle carries the model's key and id alongside
 * the map.
 */
package com.myapp.okorsun.realtorapp.domain.managers.converter

import com.myapp.okorsun.realtorapp.domain.entity.UploadBundle
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType.BUTTON
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType.EDITTEXT
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType.EDITTEXTDECIMALNUMB
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType.EDITTEXTNOTDECIMALNUMB
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType.PHOTOS
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType.PLANINGCHANGED
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType.PLANINGCHANGEDLEGAL
import com.myapp.okorsun.realtorapp.util.RxConverter
import com.myapp.okorsun.realtorapp.util.isEqualInt
import javax.inject.Inject

class EstateModelMapConverter @Inject constructor() :
    RxConverter<EstateModel, UploadBundle> {
    override fun convert(item: EstateModel): UploadBundle {

        val objectData = HashMap<String, String>()

        val modelList = item.propertyItems

        for (propertyItem in modelList) {
            val value = item.getPropertyValue(propertyItem.type) ?: continue

            val data = value.toString()

            when (propertyItem.type) {
                PLANINGCHANGED -> {
                    // PLANINGCHANGED is written when it equals 0, or when the legal status has no
                    // value: "1" then stands for a change with legal status 0. Otherwise the legal
                    // status below writes the shared key.
                    if (data.isEqualInt(0) || item.getPropertyValue(PLANINGCHANGEDLEGAL) == null)
                        objectData[propertyItem.type.apiParameter] = data
                }
                PLANINGCHANGEDLEGAL -> {
                    val isChanged = item.getPropertyValue(PLANINGCHANGED)

                    // Legal status is sent shifted by one
                    if (!isChanged?.toString().isEqualInt(0))
                        // For example, a stored legal status of 2 is written as "3"; toInt throws
                        // if the stored value is not an integer string.
                        objectData[propertyItem.type.apiParameter] = (data.toInt() + 1).toString()
                }
                else -> when (propertyItem.inputType) {
                    BUTTON, EDITTEXT, EDITTEXTDECIMALNUMB, EDITTEXTNOTDECIMALNUMB -> {

                        // Blank text and the exact forms "0", "0.0" and "0.00" count as unset,
                        // while other zero spellings such as "00" are still sent.
                        if (!(data.isNotBlank()) ||
                                arrayListOf("0", "0.0", "0.00").contains(data)) continue

                        objectData[propertyItem.type.apiParameter] = data
                    }
                    else -> {
                        // Every other input type is copied verbatim, except PHOTOS, whose value is
                        // never put into this map.
                        if (propertyItem.type !== PHOTOS)
                            objectData[propertyItem.type.apiParameter] = data
                    }
                }
            }
        }

        // GetObjectsEstateModelConverter reads these keys back under the same names when it turns
        // a server object into a model.
        objectData["Status"] = item.isSent.toString()
        objectData["isArchive"] = item.isArchive.toString()
        objectData["ObjectType"] = item.lineOfWork.serverId.toString()


        return UploadBundle(item.key, item.id, objectData)
    }
}
