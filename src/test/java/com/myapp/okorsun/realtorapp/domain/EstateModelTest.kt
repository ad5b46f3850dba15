/*
 * Checks two rules of EstateModel without starting the app. A new estate reports all required info
 * only while every required, active property holds a value. The map converter's "PlanningSel"
 * field follows the two planning-change flags.
 */
package com.myapp.okorsun.realtorapp.domain

import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel.EstateInfoStatus
import com.myapp.okorsun.realtorapp.domain.entity.estate.LineOfWorkType
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType
import com.myapp.okorsun.realtorapp.domain.managers.converter.EstateModelMapConverter
import org.junit.Assert.assertEquals
import org.junit.Test

class EstateModelTest {

    @Test
    fun aMissingRequiredFieldMakesTheEstateIncomplete() {
        val land = EstateModel.create(LineOfWorkType.LANDSELL)
        // Properties with no value parameter get the number 1 and all others the text "1", so
        // every required field is filled whatever its kind.
        land.propertyItems.filter { it.isRequired && it.isActiviated }.forEach {
            land.setPropertyValue(it.type, if (it.type.hasNoValueParameter) 1 else "1")
        }
        assertEquals(EstateInfoStatus.ALL_REQUIRED_INFO_PROVIDED, land.getStatus(false))

        // A single space in the price is enough to make the estate incomplete again, so blank text
        // counts as no value.
        land.setPropertyValue(PropertyItemType.PRICE, " ")
        assertEquals(EstateInfoStatus.REQUIRED_INFO_NOT_PROVIDED, land.getStatus(false))
    }

    @Test
    fun aPlanningChangeIsSentWithOrWithoutItsLegalStatus() {
        val flat = EstateModel.create(LineOfWorkType.FLATSELL)
        flat.setPropertyValue(PropertyItemType.PLANINGCHANGED, 1)
        flat.setPropertyValue(PropertyItemType.PLANINGCHANGEDLEGAL, 1)
        // Both flags set give "2". With the legal flag null the field drops to "1", so a missing
        // legal status still sends the change.
        assertEquals("2", EstateModelMapConverter().convert(flat).data["PlanningSel"])
        flat.setPropertyValue(PropertyItemType.PLANINGCHANGEDLEGAL, null) // as a downloaded estate has it
        assertEquals("1", EstateModelMapConverter().convert(flat).data["PlanningSel"])
    }
}
