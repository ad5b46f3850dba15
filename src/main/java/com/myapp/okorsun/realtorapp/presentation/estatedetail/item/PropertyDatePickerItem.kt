/*
 * Edits a date-valued property by opening a date picker dialog from its row. The value is kept as
 * a string in the interactor under the property's type, not in the item, and is read and written
 * in the "dd-MM-yyyy" pattern. Clicks are handled only while the interactor is editable. A chosen
 * date is stored and the row is redrawn through the adapter.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail.item

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.presentation.estatedetail.ItemActivityInteractor
import java.text.SimpleDateFormat
import java.util.Calendar

open class PropertyDatePickerItem(property: PropertyItem,
                                  interactor: ItemActivityInteractor) : PropertyNumberPickerItem(property, interactor) {
    override val interactor: ItemActivityInteractor = interactor
    override var currentValue: String?
        get() = interactor.getPropertyValue(property.type) as String?
        set(value) {interactor.setPropertyValue(property.type, value)}

    /**
     * A string resource id serves as this item's view type.
     */
    override fun getType(): Int = R.string.id_number_picker

    override fun getOnItemClickListener(): FastAdapter.OnClickListener<PropertyGenericItem>? {
        // Returning null instead of the listener leaves the row with no click action in read-only
        // mode.
        return if(interactor.isEditable) onClickListener else null
    }


    private val onClickListener = object : FastAdapter.OnClickListener<PropertyGenericItem> {
            override fun onClick(v: View?, adapter: IAdapter<PropertyGenericItem>, item: PropertyGenericItem, position: Int): Boolean {
                val context = v!!.context
                val formatter = SimpleDateFormat("dd-MM-yyyy")
                val calendar  = Calendar.getInstance()

                // With no stored value the dialog opens on today's date; a stored string that does
                // not match the pattern makes parse throw ParseException.
                if(currentValue != null) {
                    calendar.setTime(formatter.parse(currentValue))
                }

                val dialog = DatePickerDialog(context, R.style.DateDialog, object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                            val newDate = Calendar.getInstance()
                            // The month is zero-based on both sides, so picking 5 March 2021 gives
                            // monthOfYear 2 and is formatted as "05-03-2021".
                            newDate.set(year, monthOfYear, dayOfMonth)
                            currentValue = formatter.format(newDate.time)
                            adapter.fastAdapter!!.notifyAdapterItemChanged(position)
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH))

                dialog.show()
                return true
            }
        }

}
