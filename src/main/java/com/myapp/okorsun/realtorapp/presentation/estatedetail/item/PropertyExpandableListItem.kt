/*
 * A FastAdapter row for a property whose value is picked from a list of options, with ListItem
 * children as those options. The value is read and written through the interactor, keyed by the
 * property type, and reading it can store a default back. A click animates the arrow and
 * background. On a collapsed row whose property has a sub-property, it inserts or removes a
 * dependent row just below, depending on whether the chosen option index equals
 * optionsBroadingPosition. Sub items must be supplied through withSubValues or withSubItems before
 * currentValue is read, because the default comes from the first sub item.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail.item

import android.graphics.drawable.TransitionDrawable
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.IExpandable
import com.mikepenz.fastadapter.utils.ViewHolderFactory
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.Subvalue
import com.myapp.okorsun.realtorapp.presentation.estatedetail.ItemActivityInteractor
import com.myapp.okorsun.realtorapp.widget.bindView

open class PropertyExpandableListItem(property: PropertyItem, val interactor: ItemActivityInteractor) :
    PropertyGenericItem(property), IExpandable<PropertyExpandableListItem, ListItem> {

    /**
     * Stays null until the first bindView, which points it at the bound row's view.
     */
    var onClickRunnable: Runnable? = null

    /* Falls back to the first sub item's value (and stores it) when the stored value is unknown */
    var currentValue: Int?
        get() {
            // Numeric values may arrive as Double, so any non-Int value is cast to Double and
            // truncated; for example, 2.0 becomes 2.
            var value: Any? = interactor.getPropertyValue(property.type)

            if (value != null && value !is Int) {
                value = (value as Double).toInt()
            }

            // A missing value stays null unless the type has hasNoValueParameter or is
            // PRICECURENCY or PRICEFORWHAT; those types fall through to the default.
            if (value == null && !property.type.hasNoValueParameter && property.type != PropertyItemType.PRICECURENCY
                            && property.type != PropertyItemType.PRICEFORWHAT) {
                return null
            }
            // A stored value is kept only if it is non-negative and equals some sub item's
            // apiValue. For example, a stored 3 with options 1 and 2 falls through and becomes 1.
            if (value != null && (value as Int) >= 0 && subItems.map { it.currentValue.apiValue }.contains(value)) {
                return value
            }

            // Writing the default back means later reads find it directly; first() throws if there
            // are no sub items.
            val firstValue = subItems.first().currentValue.apiValue
            interactor.setPropertyValue(property.type, firstValue)
            return firstValue
        }
        set(value) {
            interactor.setPropertyValue(property.type, value)
        }

    override fun getType(): Int {
        return R.string.edit_object_enter_data
    }

    override fun getLayoutRes(): Int {
        return R.layout.propery_expandable_list_item
    }

    override fun getFactory(): ViewHolderFactory<out ViewHolder>? {
        return FACTORY
    }

    private var mIsExpanded = false

    override fun isExpanded(): Boolean {
        return mIsExpanded
    }

    /**
     * The argument is stored unchanged as the expanded state.
     */
    override fun withIsExpanded(collapsed: Boolean): PropertyExpandableListItem {
        mIsExpanded = collapsed
        return this
    }

    override fun getOnItemClickListener(): FastAdapter.OnClickListener<PropertyGenericItem> {
        return onClickListener
    }

    /**
     * The action if the item was clicked *
     *
     * @return true if the event was consumed
     */
    val onClickListener = FastAdapter.OnClickListener<PropertyGenericItem> { v, adapter, item, position ->
        val realItem = item as PropertyExpandableListItem
        onClick(realItem, position, v, adapter)
    }


    val hasSubProperty: Boolean
        get() = property.hasSubValue != 0

    private fun onClick(item: PropertyExpandableListItem, position: Int, v: View,
                        adapter: IAdapter<PropertyGenericItem>): Boolean {

        // A row with no options ignores the click and reports it as not consumed.
        if (item.subItems.isEmpty()) return false

        // An expanded row turns the icon back to 0 degrees and runs the background transition
        // forward over 200 ms. Otherwise the icon goes to 180 degrees and the transition is
        // reversed.
        if (item.isExpanded) {
            ViewCompat.animate(v.findViewById(R.id.drawer_icon)).rotation(0.0f).start()
            (v.background as TransitionDrawable).startTransition(200)
        } else {
            ViewCompat.animate(v.findViewById(R.id.drawer_icon)).rotation(180.0f).start()
            (v.background as TransitionDrawable).reverseTransition(200)
        }
        // This is the options-list index whose apiValue matches currentValue; reading currentValue
        // here may store a default first.
        var selected: Int? = null
        val expandableOptionsList = interactor.getExpandableOptionsList(property)
        expandableOptionsList.forEach {
            if (it.apiValue == currentValue) selected = expandableOptionsList.indexOf(it)
        }

        // Dependent rows are only managed for a collapsed row with a matching option on a property
        // that has a sub-property.
        if (!item.isExpanded && selected != null && hasSubProperty) {
            manageSubProperty(adapter, position, selected!!)
        }

        // The collapsed row is rebound so its value text and name colour show the current value.
        if (!item.isExpanded) adapter.fastAdapter.notifyAdapterItemChanged(position)

        return true
    }

    private fun manageSubProperty(adapter: IAdapter<PropertyGenericItem>, position: Int, currentValue: Int) {
        val newPropertyItem = interactor.getSubPropertyItem(property)
        // The isActiviated flag on the PropertyItem from the interactor stops a second insert and
        // stops removing a row never added. With optionsBroadingPosition 2, choosing index 2
        // inserts at position + 1, and a later choice of 0 removes it.
        if (currentValue == property.optionsBroadingPosition && !newPropertyItem.isActiviated) {
            val newItem = createProperty(newPropertyItem)

            newPropertyItem.isActiviated = true
            adapter.adapterItems.add(position + 1, newItem)
            adapter.fastAdapter.notifyAdapterItemInserted(position + 1)
        } else if (currentValue != property.optionsBroadingPosition && newPropertyItem.isActiviated) {
            // The dependent row is collapsed first so its own children leave the adapter before it
            // is removed.
            adapter.fastAdapter.collapse(position + 1)
            adapter.adapterItems.removeAt(position + 1)
            adapter.fastAdapter.notifyAdapterItemRemoved(position + 1)
            newPropertyItem.isActiviated = false
        }
    }

    private fun createProperty(newPropertyItem: PropertyItem): PropertyGenericItem {
        // EDITTEXT and EDITTEXTNOTDECIMALNUMB share the edit-text row, while RADIOLIST rows get
        // their options from the interactor.
        return when (newPropertyItem.inputType) {
            InputType.EDITTEXT -> PropertyExpandableEditTextItem(newPropertyItem, interactor)
            InputType.SWITCHER -> PropertyTogleItem(newPropertyItem, interactor)
            InputType.RADIOLIST -> PropertyExpandableListItem(newPropertyItem, interactor)
                    .withSubValues(interactor.getExpandableOptionsList(newPropertyItem))
            InputType.EDITTEXTNOTDECIMALNUMB -> PropertyExpandableEditTextItem(newPropertyItem, interactor)
            else -> TODO()
        }
    }

    /* The logic to bind your data to the view */
    override fun bindView(viewHolder: RecyclerView.ViewHolder) {
        super.bindView(viewHolder)
        val context = viewHolder.itemView.context
        val holder = viewHolder as ViewHolder

        // Lets other code run the same click path as a tap on this row.
        onClickRunnable = Runnable { holder.itemView.callOnClick() }

        if (isExpanded) {
            holder.icon.rotation = 0f
            (holder.itemView.background as TransitionDrawable).startTransition(200)
        } else {
            holder.icon.rotation = 180f
            (holder.itemView.background as TransitionDrawable).resetTransition()
        }

        // The value text is the name of the option whose apiValue matches. It is blank when there
        // is no value or no option matches.
        currentValue?.let { value ->
            val subvalueName = interactor.getExpandableOptionsList(property)
                    .firstOrNull { it.apiValue == value }?.name
            holder.propertyValue.text = subvalueName
        } ?: run {
            holder.propertyValue.text = ""
        }

        holder.propertyName.text = context.getText(property.type.textRes)
        // The name turns red while the interactor reports the field as not satisfied.
        val nameColor = when (interactor.isFieldSatisfied(property)) {
            false -> R.color.red_text
            true -> android.R.color.primary_text_light
        }

        holder.propertyName.setTextColor(ContextCompat.getColor(context, nameColor))
    }

    private var propertySubItems: MutableList<ListItem> = arrayListOf()

    override fun getSubItems(): MutableList<ListItem> {
        return propertySubItems
    }

    fun withSubValues(subItems: List<Subvalue>): PropertyExpandableListItem {
        for (subvalue in subItems) {
            // Each option becomes a ListItem with this row as parent; a second call appends to the
            // list instead of replacing it.
            propertySubItems.add(ListItem(subvalue, this, interactor))
        }
        return this
    }

    override fun withSubItems(subItems: MutableList<ListItem>): PropertyExpandableListItem {
        // The given list itself becomes the sub items, so later changes to it show up here.
        this.propertySubItems = subItems
        return this
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val icon: ImageView by bindView(R.id.drawer_icon)
        val propertyName: TextView by bindView(R.id.property_name)
        val propertyValue: TextView by bindView(R.id.property_value)
    }

    protected class ItemFactory : ViewHolderFactory<ViewHolder> {
        override fun create(v: View): ViewHolder {
            return ViewHolder(v)
        }
    }

    companion object {

        /**
         * A single factory shared by every instance and returned from getFactory.
         */
        private val FACTORY = ItemFactory()
    }

}
