/*
 * Sets the contract between the property list items and the screen that owns them. Items read and
 * write field values by PropertyItemType, fetch suggestions and sub-options, and report clicks and
 * town or street choices. They can also ask whether editing is allowed.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail

import android.view.View

import com.mikepenz.fastadapter.IAdapter
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.Subvalue
import com.myapp.okorsun.realtorapp.presentation.estatedetail.item.PropertyGenericItem

interface ItemActivityInteractor{

    var selectedTown: Int

    fun clickItem(item: PropertyGenericItem)

    fun getIdByTown(town: String): Int

    /**
     * This is generic over the value type, so any kind of value can be stored. getPropertyValue
     * returns Any?, so readers must cast.
     */
    fun <T> setPropertyValue(type: PropertyItemType, value: T)

    fun getExpandableOptionsList(propertyType: PropertyItem): List<Subvalue>

    fun selectStreet(id: Int)

    fun createProperty(newPropertyItem: PropertyItem): PropertyGenericItem

    fun selectTown(id: Int)

    fun toggleFabMenu()

    fun getPhotos(): List<Photo>

    fun hasLettersCounter(propertyItem: PropertyItem): Boolean

    fun hideKeyboardIfNeeded(v: View?)

    fun getAutoCompleteData(propertyItem: PropertyItem, query: String?): List<Subvalue>

    fun getSubPropertyItem(propertyType: PropertyItem): PropertyItem

    fun getIdByStreet(street: String): Int

    val isEditable: Boolean

    fun getPropertyValue(type: PropertyItemType): Any?

    fun isFieldSatisfied(propertyType: PropertyItem): Boolean

    val allSubProp: List<PropertyItem>

    /**
     * It receives the adapter and the row position, so an implementation can change the rows
     * around that position.
     */
    fun manageSubProperty(
            adapter: IAdapter<PropertyGenericItem>,
            position: Int,
            currentValue: Int,
            property: PropertyItem)

}
