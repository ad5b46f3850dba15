/*
 * Shows one property as a row with a switch whose state is stored through the interactor as 1 for
 * on and 0 for off. A switch change and a row click each trigger the other, and toggleController
 * stops either one from triggering its partner a second time. When the item is editable and the
 * property has a sub-property, a click inserts or removes the sub-property's row just below this
 * one.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail.item

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.TextView

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.utils.ViewHolderFactory
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.presentation.estatedetail.ItemActivityInteractor
import com.myapp.okorsun.realtorapp.widget.bindView

open class PropertyTogleItem(property: PropertyItem,
                             val interactor: ItemActivityInteractor
) : PropertyGenericItem(property){

    /**
     * Stays true while neither path is running. Each path sets it false while it triggers the
     * other, so each action fires its partner only once.
     */
    var toggleController: Boolean

    /**
     * The interactor holds the state. The Int cast in the getter holds only because init
     * normalizes the stored value.
     */
    var currentValue : Int
        get() = interactor.getPropertyValue(property.type) as Int
        set(value) = interactor.setPropertyValue(property.type, value)

    val hasSubProperty: Boolean
        get() = property.hasSubValue != 0

    init {
        // A Double such as 1.0 becomes 1, and a missing value becomes 0. Any other type throws.
        // The result is written back through the setter.
        currentValue = when(val value = interactor.getPropertyValue(property.type)){
            is Int -> value
            is Double -> value.toInt()
            null -> 0
            else -> throw TypeCastException()
        }
        toggleController = true
    }

    override fun getType(): Int = R.layout.propery_togle_list_item

    override fun getLayoutRes(): Int = R.layout.propery_togle_list_item

    override fun getFactory(): ViewHolderFactory<out ViewHolder>? = FACTORY

    override fun bindView(holder: RecyclerView.ViewHolder) {
        super.bindView(holder)

        (holder as ViewHolder).apply {
            propertyName.text = itemView.context.getText(property.type.textRes)

            propertyValue.apply {
                // Cleared before isChecked is set, so rebinding a recycled holder does not fire
                // the old listener and overwrite the stored value.
                setOnCheckedChangeListener(null)
                isChecked = currentValue == 1
                setOnCheckedChangeListener { compoundButton, check ->
                    currentValue = if(check) 1 else 0
                    // Guard against the item click listener toggling the switch back
                    if(toggleController) {
                        toggleController = !toggleController
                        // Runs the row click path, which may add or remove the sub-property row.
                        // The flag is false here, so that path does not toggle the switch back.
                        itemView.callOnClick()
                        toggleController = !toggleController
                    }
                }
                isEnabled = interactor.isEditable
            }

        }
    }

    /**
     * Without edit rights the row takes no clicks, and the switch is disabled too.
     */
    override fun getOnItemClickListener(): FastAdapter.OnClickListener<PropertyGenericItem>? =
            when (interactor.isEditable) {
                true -> onClickListener
                else -> null
            }

    val onClickListener: FastAdapter.OnClickListener<PropertyGenericItem> =
            object : FastAdapter.OnClickListener<PropertyGenericItem> {

        override fun onClick(v: View, adapter: IAdapter<PropertyGenericItem>?,
                             item: PropertyGenericItem?, position: Int): Boolean {
            if (toggleController){
                toggleController = !toggleController
                (v.findViewById<View>(R.id.property_value) as SwitchCompat).toggle()
                toggleController = !toggleController
            }
            if (hasSubProperty){
                val newPropertyItem = interactor.getSubPropertyItem(property)
                val newItem = interactor.createProperty(newPropertyItem)
                // The row is removed if it is shown or if the value differs from
                // optionsBroadingPosition. For example, with that position at 1, turning the
                // switch on (value 1) inserts the row, and turning it off (0) removes it.
                if (newPropertyItem.isActiviated || property.optionsBroadingPosition != currentValue){
                    interactor.setPropertyValue(newPropertyItem.type, null)
                    newPropertyItem.isActiviated = false
                    adapter!!.fastAdapter.collapse(position + 1)
                    adapter.adapterItems.removeAt(position + 1)
                    adapter.fastAdapter.notifyAdapterItemRemoved(position + 1)
                } else {
                    newPropertyItem.isActiviated = true
                    adapter!!.adapterItems.add(position + 1, newItem)
                    adapter.fastAdapter.notifyAdapterItemInserted(position + 1)
                }
                return true
            }
            return false
        }
    }

    companion object {
        private val FACTORY = ItemFactory()
    }

    protected class ItemFactory: ViewHolderFactory<ViewHolder> {
        override fun create(v: View): ViewHolder = ViewHolder(v)
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val propertyName : TextView by bindView(R.id.property_name)
        val propertyValue : SwitchCompat by bindView(R.id.property_value)
    }

}
