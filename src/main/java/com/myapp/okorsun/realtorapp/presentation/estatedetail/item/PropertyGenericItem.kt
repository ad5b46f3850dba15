/*
 * Base class for property rows. It wraps a PropertyItem as the model of a FastAdapter item and
 * gives subclasses short-toast helpers that take either a plain string or a string resource.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail.item

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.Toast

import com.mikepenz.fastadapter.items.GenericAbstractItem
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem

abstract class PropertyGenericItem(val property: PropertyItem)
    : GenericAbstractItem<PropertyItem, PropertyGenericItem, RecyclerView.ViewHolder>(property) {

    fun showShortToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showShortToast(context: Context, messageRes: Int) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
    }

}
