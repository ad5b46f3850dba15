/*
 * Shows a property row whose value is chosen from a stepped numeric range in a dialog, and keeps
 * the dependent sub-property rows in the list in step with that value. The value is never held
 * here: currentValue reads and writes it through the interactor. Clicking the row opens the
 * dialog, but only while the interactor is editable. Confirming stores the picked string, lets
 * manageSubproperties insert or remove rows below, and then redraws the clicked row. bindView
 * paints the name red while the interactor reports the field as unsatisfied.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail.item

import android.app.Dialog
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.utils.ViewHolderFactory
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType
import com.myapp.okorsun.realtorapp.presentation.estatedetail.ItemActivityInteractor
import com.myapp.okorsun.realtorapp.widget.bindView

open class PropertyNumberPickerItem(property: PropertyItem,
                                    open val interactor: ItemActivityInteractor)
    : PropertyGenericItem(property) {

    /**
     * Has no backing field, so every read and write goes to the interactor under this property's
     * type and survives row rebinding. The getter casts to String?, so a stored non-string value
     * throws here.
     */
    open var currentValue: String?
        get() = interactor.getPropertyValue(property.type) as String?
        set(value) {
            interactor.setPropertyValue(property.type, value)
        }

    override fun getType(): Int = R.layout.activity_edit_number_picker

    override fun getLayoutRes(): Int = R.layout.propery_expandable_list_item

    override fun getFactory(): ViewHolderFactory<*>? = FACTORY

    private val onClickListener = object : FastAdapter.OnClickListener<PropertyGenericItem> {
        override fun onClick(v: View, adapter: IAdapter<PropertyGenericItem>, item: PropertyGenericItem, position: Int): Boolean {
            item as PropertyNumberPickerItem
            val context = v.context
            val pickerInfo = item.property.type.getNumberPickerInfo()

            val d = Dialog(context, R.style.DateDialog)
            d.setTitle(context.getText(property.type.textRes))
            d.setContentView(R.layout.activity_edit_number_picker)

            val b1 = d.findViewById<View>(R.id.button1) as Button
            val b2 = d.findViewById<View>(R.id.button2) as Button
            val np = d.findViewById<View>(R.id.numberPicker1) as NumberPicker
            val text = d.findViewById<View>(R.id.text_detail) as TextView

            // Picker index i stands for minValue + i * step. Example: min 0, max 100, step 10
            // gives 11 entries, "0" to "100". Integer division drops a last partial step, so max
            // may not appear.
            val arraySize = (pickerInfo.maxValue - pickerInfo.minValue) / pickerInfo.step + 1
            val valueSet = Array(arraySize, { (pickerInfo.minValue + it * pickerInfo.step).toString() })
            np.displayedValues = valueSet
            np.wrapSelectorWheel = false
            // Together with the picker's default minimum of 0, this makes the picker index usable
            // directly as an index into valueSet.
            np.maxValue = arraySize - 1

            // A stored value is mapped back to its index, so with min 0 and step 10, "30" gives 3.
            // A null or "0" counts as unset and falls back to startValue.
            np.value = if (currentValue != null && currentValue != "0") {
                (Integer.parseInt(currentValue!!) - pickerInfo.minValue) / pickerInfo.step
            } else {
                (pickerInfo.startValue - pickerInfo.minValue) / pickerInfo.step
            }

            b1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The old value is captured before the write so that manageSubproperties can
                    // tell whether the value actually changed.
                    val oldValue = currentValue
                    currentValue = valueSet[np.value]
                    interactor.hideKeyboardIfNeeded(d.currentFocus)
                    d.dismiss()
                    manageSubproperties(adapter, position, oldValue)
                    adapter.fastAdapter.notifyAdapterItemChanged(position)
                }
            })

            // Cancel only closes the dialog and leaves the stored value and the list untouched.
            b2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    interactor.hideKeyboardIfNeeded(d.currentFocus)
                    d.dismiss()
                }
            })
            text.text = pickerInfo.extraInfoText
            d.show()


            return true
        }
    }

    /**
     * Does nothing when the value is unchanged. Exactly "100" activates the high-level
     * sub-properties, has the interactor build rows for them and inserts them directly below this
     * row in allSubProp order. Any other value removes the sub-property rows that follow.
     */
    internal fun manageSubproperties(adapter: IAdapter<PropertyGenericItem>, position: Int, oldValue: String?) {
        val highLvlSubProp = getSubproperties(subPropertiesHightLevel)
        val lowLvlSubProp = getSubproperties(subPropertiesAll)

        if (currentValue != oldValue) {
            if (currentValue == "100") {
                highLvlSubProp.forEachIndexed { index, item ->
                    item.isActiviated = true
                    val newItem = interactor.createProperty(item)
                    // Each insertion goes one slot further down, so the rows keep their order
                    // under the clicked row.
                    adapter.adapterItems.add(position + index + 1, newItem)
                    adapter.fastAdapter.notifyAdapterItemInserted(position + 1 + index)
                }
            } else {
                val itemsToRemove = ArrayList<PropertyGenericItem>()

                // Only the seven rows directly after this one, or as many as follow it, are examined
                // for sub-property types.
                for (i in 1..minOf(7, adapter.adapterItems.size - position - 1)) {
                    val item = adapter.adapterItems[position + i] as PropertyGenericItem

                    if (subPropertiesAll.contains(item.property.type)) {
                        adapter.fastAdapter.collapse(position + i)
                        itemsToRemove.add(item)
                    }
                }


                // Removed rows are marked inactive, and only the high-level ones have their stored
                // value reset to 0.
                for (item in itemsToRemove) {
                    item.property.isActiviated = false
                    if (subPropertiesHightLevel.contains(item.property.type)) interactor.setPropertyValue(item.property.type, 0)
                }
                adapter.adapterItems.removeAll(itemsToRemove)
                // The range notification treats the removed rows as one contiguous run starting
                // right after this row.
                adapter.fastAdapter.notifyAdapterItemRangeRemoved(position + 1, itemsToRemove.size)
            }
        }
    }


    /**
     * Filters the interactor's sub-properties by type and keeps allSubProp order, not the order of
     * typeList.
     */
    private fun getSubproperties(typeList: List<PropertyItemType>): List<PropertyItem> {
        val allSubPros = interactor.allSubProp
        val result = ArrayList<PropertyItem>()

        allSubPros.forEach { sp ->
            if (typeList.contains(sp.type)) result.add(sp)
        }

        return result
    }

    /**
     * Returning null leaves the row unclickable while the interactor is not editable.
     */
    override fun getOnItemClickListener(): FastAdapter.OnClickListener<PropertyGenericItem>? =
            if (interactor.isEditable) onClickListener else null

    override fun bindView(holder: RecyclerView.ViewHolder) {
        super.bindView(holder)

        val context = holder.itemView.context
        holder as ViewHolder

        holder.icon.rotation = 180f
        // The stored string is shown as is, with no unit or formatting.
        holder.propertyValue.text = currentValue?.toString()
        holder.propertyName.text = context.getText(property.type.textRes)

        holder.propertyName.setTextColor(ContextCompat.getColor(context,
                if (!interactor.isFieldSatisfied(property)) R.color.red_text
                else android.R.color.primary_text_light))
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView by bindView(R.id.drawer_icon)
        val propertyName: TextView by bindView(R.id.property_name)
        val propertyValue: TextView by bindView(R.id.property_value)
    }

    protected class ItemFactory : ViewHolderFactory<ViewHolder> {
        override fun create(v: View): ViewHolder = ViewHolder(v)
    }

    companion object {
        private val FACTORY = ItemFactory()

        /**
         * High-level types are the ones inserted when the value becomes "100". subPropertiesAll
         * also covers their detail types, and any of those among the next seven rows is removed
         * when the value changes to anything else.
         */
        private val subPropertiesHightLevel = listOf(
                PropertyItemType.RENOVATIONLIST,
                PropertyItemType.FURNITURE,
                PropertyItemType.ELECTRONICS
        )
        private val subPropertiesAll = listOf(
                PropertyItemType.RENOVATIONLIST,
                PropertyItemType.RENOVATION,
                PropertyItemType.FURNITURE,
                PropertyItemType.FURNITUREDETAILS,
                PropertyItemType.ELECTRONICS,
                PropertyItemType.ELECTRONICSDETAILS
        )
    }
}
