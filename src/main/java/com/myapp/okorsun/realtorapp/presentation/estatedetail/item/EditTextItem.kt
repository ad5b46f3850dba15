/*
 * A list item whose EditText edits the value of its parent expandable row. Binding sets the
 * keyboard type from textType, loads parent.currentValue with the cursor at the end, and enables
 * input only when the interactor reports the screen editable. A fresh TextWatcher then writes
 * every change straight back to parent.currentValue. Because holders are recycled, each holder
 * keeps its current watcher so the next bind can remove it first.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail.item

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.utils.ViewHolderFactory
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.presentation.estatedetail.ItemActivityInteractor
import com.myapp.okorsun.realtorapp.widget.bindView

/**
 * The editor under an expandable text or number row; what is typed becomes the row's value at
 * once.
 */
open class EditTextItem(
        val parent: PropertyExpandableEditTextItem,
        val interactor: ItemActivityInteractor)
    : AbstractItem<EditTextItem, EditTextItem.ViewHolder>() {

    /**
     * Set only when editable; it clears itself after one run, so focus is requested once per bind.
     */
    var focusRunnable: Runnable? = null

    /**
     * 1 text, 2 whole number, 3 decimal number.
     */
    private var textType: Int = 1

    /**
     * This returns the same item so the call can be chained after construction. Any value other
     * than 2 or 3 falls back to capitalised text input.
     */
    fun withTextType(type: Int): EditTextItem {
        textType = type
        return this
    }

    override fun getType(): Int {
        return R.layout.edit_text_list_item
    }

    override fun getLayoutRes(): Int {
        return R.layout.edit_text_list_item
    }

    override fun getFactory(): ViewHolderFactory<out ViewHolder>? {
        return FACTORY
    }

    override fun bindView(holder: ViewHolder) {
        super.bindView(holder)

        // The old watcher is removed first; otherwise the setText below would fire it and write
        // this row's value into the parent that was bound before.
        holder.data.removeTextChangedListener(holder.watcher)
        holder.data.inputType = when (textType) {
            2 -> InputType.TYPE_CLASS_NUMBER
            3 -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
        holder.data.setText(parent.currentValue, TextView.BufferType.EDITABLE)
        // This puts the cursor after the last character; for the value "12.5" the selection is at
        // 4.
        holder.data.setSelection(holder.data.text.length)
        holder.data.isEnabled = interactor.isEditable

        // The runnable captures this holder's EditText, so it only focuses the view bound here.
        if (interactor.isEditable) focusRunnable = Runnable { holder.data.requestFocus(); focusRunnable = null }

        holder.watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                parent.currentValue = s.toString()
            }
        }
        holder.data.addTextChangedListener(holder.watcher)
        // Each focus change lets the interactor decide whether the soft keyboard should be hidden.
        holder.data.setOnFocusChangeListener { v, _ -> interactor.hideKeyboardIfNeeded(v) }
    }

    protected class ItemFactory : ViewHolderFactory<ViewHolder> {
        override fun create(v: View): ViewHolder {
            return ViewHolder(v)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val data by bindView<EditText>(R.id.edit_text)
        var watcher: TextWatcher? = null
    }

    companion object {
        /**
         * All items share one factory, which wraps each inflated view in a new ViewHolder.
         */
        private val FACTORY = ItemFactory()
    }
}
