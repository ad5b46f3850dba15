package com.myapp.okorsun.realtorapp.domain

import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel.EstateInfoStatus
import com.myapp.okorsun.realtorapp.domain.entity.estate.LineOfWorkType
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType
import org.junit.Assert.assertEquals
import org.junit.Test

class EstateModelTest {

    @Test
    fun aMissingRequiredFieldMakesTheEstateIncomplete() {
        val land = EstateModel.create(LineOfWorkType.LANDSELL)
        land.propertyItems.filter { it.isRequired && it.isActiviated }.forEach {
            land.setPropertyValue(it.type, if (it.type.hasNoValueParameter) 1 else "1")
        }
        assertEquals(EstateInfoStatus.ALL_REQUIRED_INFO_PROVIDED, land.getStatus(false))

        land.setPropertyValue(PropertyItemType.PRICE, " ")
        assertEquals(EstateInfoStatus.REQUIRED_INFO_NOT_PROVIDED, land.getStatus(false))
    }
}
