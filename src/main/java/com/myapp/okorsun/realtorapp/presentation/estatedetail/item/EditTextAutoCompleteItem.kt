/*
 * A list row holding one editable auto-complete field that belongs to a
 * PropertyExpandableAutoComplete parent. Binding copies the parent's current value into the field
 * and wires suggestions from the interactor. It writes the text back to the parent when focus
 * leaves or a suggestion is picked. Town values also pass the matched suggestion's apiValue to the
 * interactor.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail.item

import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView

import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.utils.ViewHolderFactory
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.Subvalue
import com.myapp.okorsun.realtorapp.presentation.estatedetail.ItemActivityInteractor
import com.myapp.okorsun.realtorapp.widget.bindView

open class EditTextAutoCompleteItem (
        val parent: PropertyExpandableAutoComplete,
        val interactor: ItemActivityInteractor)
    : AbstractItem<EditTextAutoCompleteItem, EditTextAutoCompleteItem.ViewHolder>() {

    /**
     * This is set during bind when editing is allowed. Running it focuses the field and then
     * clears itself, so focus is requested only once.
     */
    var focusRunnable: Runnable? = null

    var textType: Int = 0

    /**
     * Type and layout share the layout id, so RecyclerView groups these rows by that layout.
     */
    override fun getType(): Int {
        return R.layout.edit_text_autocomplete_list_item
    }

    override fun getLayoutRes(): Int {
        return R.layout.edit_text_autocomplete_list_item
    }

    override fun getFactory(): ViewHolderFactory<out ViewHolder>? {
        return FACTORY
    }

    override fun bindView(holder: ViewHolder) {
        super.bindView(holder)

        holder.data.setText(parent.currentValue, TextView.BufferType.EDITABLE)
        holder.data.setSelection(holder.data.text.length)

        if (interactor.isEditable) focusRunnable = Runnable { holder.data.requestFocus(); focusRunnable = null }

        val context = holder.itemView.context

        val autoCompleteAdapter = AutoCompleteAdapter(context) { query: String? ->
            interactor.getAutoCompleteData(parent.property, query)
        }

        holder.data.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        // Suggestions start after a single typed character.
        holder.data.threshold = 1

        // On focus loss, store the typed text; a town is only taken when it matches a suggestion
        holder.data.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus && parent.idGetter(holder.data.text.toString(), parent.property) != null) {
                if (parent.property.type == PropertyItemType.TOWN) {
                    val data = interactor.getAutoCompleteData(parent.property, holder.data.text.toString())
                    // The comparison ignores case, so if "abc" is typed and a suggestion is "Abc",
                    // the parent stores "Abc". If several suggestions match, the last one wins.
                    for(sv in data) {
                        if (sv.name.toLowerCase() == holder.data.text.toString().toLowerCase()) {
                            parent.currentValue = sv.name
                            interactor.selectTown(sv.apiValue)
                        }
                    }
                } else parent.currentValue = holder.data.text.toString()
            }
            // This runs on both gaining and losing focus, whether or not the text was saved.
            interactor.hideKeyboardIfNeeded(v)
        }
        // The field is disabled when editing is not allowed, though the listeners are still
        // attached.
        holder.data.isEnabled   = interactor.isEditable
        holder.data.setAdapter(autoCompleteAdapter)
        holder.data.setOnItemClickListener { adapterView, _, position, _ ->
            val item = adapterView.getItemAtPosition(position) as Subvalue

            holder.data.setText(item.name, TextView.BufferType.EDITABLE)
            // The value is read back from the field after setText, so the parent holds the picked
            // name before clickItem is called.
            parent.currentValue = holder.data.text.toString()
            interactor.clickItem(parent)
            if (parent.property.type == PropertyItemType.TOWN) {
                interactor.selectTown(item.apiValue)
            }
        }
    }

    override fun isSelectable() = super.isSelectable()

    /**
     * One shared factory in the companion creates every ViewHolder for this row type.
     */
    protected class ItemFactory : ViewHolderFactory<ViewHolder> {
        override fun create(v: View): ViewHolder {
            return ViewHolder(v)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val data by bindView<AutoCompleteTextView>(R.id.edit_text_data)
    }

    companion object {
        private val FACTORY = ItemFactory()
    }
}
