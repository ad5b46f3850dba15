/*
 * Shows one property as an expandable FastAdapter row whose single child is an EditTextItem for
 * editing the value. The value is not stored here: currentValue reads and writes it through the
 * ItemActivityInteractor, keyed by property.type, so the row and its child share one source. On a
 * click, the listener animates the drawer icon and background for the current state. It then
 * either runs the child's focus action or rereads the value and asks the adapter to rebind.
 * bindView applies the same visual state without animation whenever the row is bound.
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
import com.mikepenz.fastadapter.IExpandable
import com.mikepenz.fastadapter.utils.ViewHolderFactory
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.InputType
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.presentation.estatedetail.ItemActivityInteractor
import com.myapp.okorsun.realtorapp.widget.bindView

open class PropertyExpandableEditTextItem(property: PropertyItem, val interactor: ItemActivityInteractor) :
        PropertyGenericItem(property),
        IExpandable<PropertyExpandableEditTextItem, EditTextItem> {

    /**
     * Expansion flag; it is set through withIsExpanded and read by both bindView and the click
     * listener.
     */
    private var expanded: Boolean = false

    private var propertySubItems: MutableList<EditTextItem> = mutableListOf()

    /**
     * The getter has a side effect: a stored "0", "0.0" or "0.00" is overwritten with "" in the
     * interactor, so later reads also return "". Other zero spellings such as "0.000" pass through
     * unchanged.
     */
    var currentValue: String?
        get() {
            var value = interactor.getPropertyValue(property.type) as String?
            // Zero placeholders are shown as an empty field
            if (value in arrayListOf("0", "0.0", "0.00")) {
                interactor.setPropertyValue(property.type, "")
                value = ""
            }
            return value
        }

        set(value) {
            interactor.setPropertyValue(property.type, value)
        }

    init {
        // Maps the input type to the child's text type code: decimal gives 3, non-decimal gives 2,
        // and any other input type gives 1.
        val textType = when (property.inputType) {
            InputType.EDITTEXTDECIMALNUMB -> 3
            InputType.EDITTEXTNOTDECIMALNUMB -> 2
            else -> 1
        }

        // The row starts with exactly one child, which later code reaches through first();
        // withSubItems can replace this list.
        propertySubItems.apply {
            add(EditTextItem(this@PropertyExpandableEditTextItem, interactor).withTextType(textType))
        }

    }

    /**
     * The click is consumed only when there are sub items; with an empty list it returns false and
     * does nothing.
     */
    val onClickListener: FastAdapter.OnClickListener<PropertyGenericItem> =
            FastAdapter.OnClickListener { v, adapter, item, position ->
                var consumed = false

                (item as PropertyExpandableEditTextItem).apply {
                    if (getSubItems().isNotEmpty()) {
                        when (isExpanded()) {
                            true -> {
                                ViewCompat.animate(v.findViewById(R.id.drawer_icon))
                                        .rotation(0f)
                                        .start()
                                (v.background as TransitionDrawable).startTransition(200)
                                // The 200 ms delay matches the background transition length; if
                                // the child's focusRunnable is null, nothing runs.
                                v.postDelayed({
                                    this@PropertyExpandableEditTextItem.propertySubItems.first().focusRunnable?.run()

                                }, 200)
                            }

                            else -> {
                                ViewCompat.animate(v.findViewById(R.id.drawer_icon))
                                        .rotation(180f).start()
                                (v.background as TransitionDrawable).reverseTransition(200)
                                // After 500 ms, this writes the latest value into the row's text
                                // and notifies the adapter at the position captured at click time.
                                // bindView then reruns and refreshes the letter counter and the
                                // name colour.
                                v.postDelayed({
                                    (v.findViewById<View>(R.id.property_value) as TextView).text =
                                            this@PropertyExpandableEditTextItem.currentValue
                                    adapter.fastAdapter.notifyAdapterItemChanged(position)
                                }, 500)
                            }
                        }
                        consumed = true
                    }
                }

                consumed
            }

    /**
     * The view type and the layout use the same resource id.
     */
    override fun getType(): Int {
        return R.layout.propery_expandable_list_item
    }

    override fun getLayoutRes(): Int {
        return R.layout.propery_expandable_list_item
    }

    override fun bindView(holder: RecyclerView.ViewHolder) {
        super.bindView(holder)
        val ctx = holder.itemView.context

        (holder as ViewHolder).apply {
            // Rotation is set directly here instead of animated, so a recycled view matches the
            // current state. Binding an expanded row replays the 200 ms transition.
            when (isExpanded()) {
                true -> {
                    icon.rotation = 0f
                    (itemView.background as TransitionDrawable).startTransition(200)
                }

                else -> {
                    icon.rotation = 180f
                    (itemView.background as TransitionDrawable).resetTransition()
                }
            }

            propertyValue.text = currentValue

            // With a letter counter, a name such as "Notes" and the value "abc" gives "Notes, 3";
            // a null value counts as 0.
            val textToSet = ctx.getText(property.type.textRes).let {
                if (interactor.hasLettersCounter(property))
                    "$it, ${currentValue?.length ?: 0}"
                else it
            }

            propertyName.text = textToSet

            // The name turns red only when the interactor reports the field as not satisfied.
            val textColor = when (interactor.isFieldSatisfied(property)) {
                false -> R.color.red_text

                else -> android.R.color.primary_text_light
            }
            propertyName.setTextColor(ContextCompat.getColor(ctx, textColor))

        }
    }

    /**
     * Every instance returns the one factory held in the companion object.
     */
    override fun getFactory(): ViewHolderFactory<*>? {
        return FACTORY
    }

    override fun getSubItems(): MutableList<EditTextItem> {
        return propertySubItems
    }

    override fun withSubItems(subItems: MutableList<EditTextItem>): PropertyExpandableEditTextItem {
        this.propertySubItems = subItems
        return this
    }

    override fun isExpanded(): Boolean {
        return expanded
    }

    override fun withIsExpanded(expanded: Boolean): PropertyExpandableEditTextItem {
        this.expanded = expanded
        return this
    }

    override fun getOnItemClickListener(): FastAdapter.OnClickListener<PropertyGenericItem> {
        return onClickListener
    }

    /**
     * Child views are looked up by id through the bindView delegate.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon by bindView<ImageView>(R.id.drawer_icon)
        val propertyName by bindView<TextView>(R.id.property_name)
        val propertyValue by bindView<TextView>(R.id.property_value)
    }

    protected class ItemFactory : ViewHolderFactory<ViewHolder> {
        override fun create(v: View): PropertyExpandableEditTextItem.ViewHolder {
            return ViewHolder(v)
        }
    }

    companion object {
        private val FACTORY: ItemFactory = ItemFactory()
    }
}
