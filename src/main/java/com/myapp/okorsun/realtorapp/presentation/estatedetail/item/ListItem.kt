/*
 * Renders one choice of an expandable property list as a radio-button row and handles its
 * selection. The selection is held by the parent, not the row: a row counts as chosen when the
 * parent's currentValue equals this row's apiValue, so only one sibling shows as checked. A click
 * writes the new apiValue to the parent, asks the adapter to redraw both the previously chosen row
 * and the clicked row, then reports the parent to the interactor.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail.item

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.utils.ViewHolderFactory
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.Subvalue
import com.myapp.okorsun.realtorapp.presentation.estatedetail.ItemActivityInteractor
import com.myapp.okorsun.realtorapp.widget.bindView

open class ListItem(val currentValue: Subvalue,
                    val parent: PropertyExpandableListItem,
                    val interactor: ItemActivityInteractor) : AbstractItem<ListItem, ListItem.ViewHolder>() {

    override fun getType(): Int {
        return R.layout.list_with_radion_buttons_list_item
    }

    override fun getLayoutRes(): Int {
        return R.layout.list_with_radion_buttons_list_item
    }

    override fun getFactory(): ViewHolderFactory<out ViewHolder>? {
        return FACTORY
    }

    /**
     * Recomputed on each call rather than stored, so bindView reflects the parent's latest value.
     */
    fun getChosen() = parent.currentValue == currentValue.apiValue


    override fun bindView(holder: ListItem.ViewHolder) {
        super.bindView(holder)
        holder.data.text = currentValue.name
        holder.radioButton.isChecked = getChosen()
        holder.itemView.isEnabled = interactor.isEditable
    }

    val onClickListener = object : FastAdapter.OnClickListener<ListItem> {
            override fun onClick(v: View?, adapter: IAdapter<ListItem>, item: ListItem, position: Int): Boolean {
                // Must run before the parent's value changes; afterwards the search would find the
                // clicked item instead of the old one.
                val oldSubItem = parent.subItems.firstOrNull { it.getChosen() }
                parent.currentValue = currentValue.apiValue

                oldSubItem?.let {

                    // Converts the old row's position within this adapter to the global position
                    // that notifyAdapterItemChanged expects.
                    val oldSubItemGlobalPosition = adapter.getGlobalPosition(adapter.getAdapterPosition(it))
                    adapter.fastAdapter.notifyAdapterItemChanged(oldSubItemGlobalPosition)
                }
                adapter.fastAdapter.notifyAdapterItemChanged(position)
                interactor.clickItem(parent)
                return true
            }

        }

    override fun getOnItemClickListener(): FastAdapter.OnClickListener<ListItem>? {
        return onClickListener
    }

    companion object {
        /**
         * One factory instance is shared by every ListItem to build its view holders.
         */
        private val FACTORY = ItemFactory()
    }

    protected class ItemFactory : ViewHolderFactory<ViewHolder> {
        override fun create(v: View): ViewHolder {
            return ViewHolder(v)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val data: TextView by bindView(R.id.data)
        val radioButton: RadioButton by bindView(R.id.radio_button)

    }
}
