/*
 * Shows a property's stored value as plain text in a list row. The value is fetched from the
 * interactor by property type each time the row is bound. The row view is enabled only while the
 * interactor is editable, and the factory builds the holder that finds the value's TextView.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail.item

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.mikepenz.fastadapter.utils.ViewHolderFactory
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.presentation.estatedetail.ItemActivityInteractor
import com.myapp.okorsun.realtorapp.widget.bindView

open class PropertyTextItem(property: PropertyItem, val interactor: ItemActivityInteractor) : PropertyGenericItem(property) {

    override fun getType(): Int = R.layout.propery_text_list_item

    override fun getLayoutRes(): Int = R.layout.propery_text_list_item

    override fun getFactory(): ViewHolderFactory<*>? = FACTORY

    override fun bindView(holder: RecyclerView.ViewHolder) {
        super.bindView(holder)

        holder as ViewHolder

        // Enabling follows the interactor on every bind, so a recycled view picks up the current
        // editable state.
        holder.itemView.isEnabled = interactor.isEditable

        // This is a non-null cast, so binding throws if the interactor holds no value or a
        // non-string value for this type.
        val code = interactor.getPropertyValue(property.type) as String
        holder.propertyValue.text = code
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val propertyValue: TextView by bindView(R.id.property_value)
    }

    protected class ItemFactory : ViewHolderFactory<ViewHolder> {
        override fun create(v: View): ViewHolder = ViewHolder(v)
    }

    companion object {
        private val FACTORY = ItemFactory()
    }
}
