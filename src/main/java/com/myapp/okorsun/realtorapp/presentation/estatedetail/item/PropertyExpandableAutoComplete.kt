/*
 * An expandable list row shows a property's value and holds autocomplete input children, from none
 * up to a growing list. The value is read from and written to the interactor by property type, and
 * writes turn the text into an id through idGetter. Construction decides whether a child input
 * exists and, for a town or street that already has a value, selects its id in the interactor.
 * Clicks and binding both rotate the drawer icon and drive the row background's transition to
 * match the expanded state.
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
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType
import com.myapp.okorsun.realtorapp.presentation.estatedetail.ItemActivityInteractor
import com.myapp.okorsun.realtorapp.widget.bindView

class PropertyExpandableAutoComplete(property: PropertyItem,
                                     val interactor: ItemActivityInteractor,
                                     val idGetter: (value: String?, PropertyItem) -> Int?) : PropertyGenericItem(property), IExpandable<PropertyExpandableAutoComplete, EditTextAutoCompleteItem> {

    /**
     * Changed only through withIsExpanded and read by the click listener and bindView.
     */
    private var expanded: Boolean = false
    var onClickListener: FastAdapter.OnClickListener<PropertyGenericItem> = initOnClickListener()
    var propertySubItems: MutableList<EditTextAutoCompleteItem> = ArrayList()

    /**
     * Reads the interactor's stored value for this type, cast to a string.
     */
    var currentValue: String?
        get() = interactor.getPropertyValue(property.type) as String?
        set(value) {
            // If idGetter yields 0 the property is cleared to null, so a value of 5 is stored as 5
            // and a value of 0 is stored as null.
            var id: Int? = idGetter(value, property)
            interactor.setPropertyValue(property.type, if(id!=0) id else null )
        }

    /**
     * A property that is not a street always gets one input; a street gets one if it has a value
     * or a town is selected.
     */
    init {
        // An empty street gets no input until a town has been selected
        if(property.type != PropertyItemType.STREET || !(currentValue.isNullOrEmpty() && interactor.selectedTown == 0))
            propertySubItems.add(EditTextAutoCompleteItem(this, interactor))

        // A town that already has a value is selected by its id, which the street rows read
        // through selectedTown.
        if (property.type == PropertyItemType.TOWN && currentValue.isNullOrEmpty().not()) {
            interactor.selectTown(interactor.getIdByTown(currentValue!!))
        }

        if (property.type == PropertyItemType.STREET && currentValue.isNullOrEmpty().not()) {
            interactor.selectStreet(interactor.getIdByStreet(currentValue!!))
        }
    }

    /**
     * Enabling adds an input only while the value is empty, so repeated calls can add several;
     * disabling drops all inputs, and a later click then returns false.
     */
    fun enable(enabled: Boolean) {
        if (enabled) {
            if(currentValue.isNullOrEmpty())
                propertySubItems.add(EditTextAutoCompleteItem(this, interactor))
        } else {
            propertySubItems = ArrayList()
        }
    }

    override fun isExpanded() = expanded

    /**
     * The flag passed in is stored unchanged as the expanded state.
     */
    override fun withIsExpanded(collapsed: Boolean): PropertyExpandableAutoComplete {
        this.expanded = collapsed
        return this
    }

    // A street shows at most one input
    override fun getSubItems() =
            if(property.type != PropertyItemType.STREET)
                /**
                 * For a street, subList is a view of the first element, so size 3 gives one item
                 * and size 0 gives none.
                 */
                propertySubItems
            else propertySubItems.subList(0, minOf(1, propertySubItems.size))

    /**
     * Replaces the whole list reference, not its contents.
     */
    override fun withSubItems(subItems: MutableList<EditTextAutoCompleteItem>) =
            apply { propertySubItems = subItems }

    override fun getType() = R.string.id_expand_edit_complete

    override fun getLayoutRes() = R.layout.propery_expandable_list_item

    override fun getFactory(): ViewHolderFactory<ViewHolder> = FACTORY

    fun initOnClickListener() = object : FastAdapter.OnClickListener<PropertyGenericItem> {
        override fun onClick(v: View,
                             adapter: IAdapter<PropertyGenericItem>,
                             item: PropertyGenericItem,
                             position: Int): Boolean {

            val item = item as PropertyExpandableAutoComplete
            // Uses getSubItems, so a street with no input counts as empty.
            val hasSubItems = item.subItems.isNotEmpty()

            if (hasSubItems) {
                if (item.isExpanded) {
                    // The expanded branch rotates the icon to 0, runs the background transition
                    // forward for 200 ms, then runs the first input's focus runnable if it has
                    // one.
                    ViewCompat.animate(v.findViewById(R.id.drawer_icon)).rotation(0f).start()
                    (v.background as TransitionDrawable).startTransition(200)
                    v.postDelayed({
                        propertySubItems.first().focusRunnable?.run()
                    },200)
                } else {
                    // The other branch rotates the icon to 180 and reverses the background
                    // transition.
                    ViewCompat.animate(v.findViewById(R.id.drawer_icon)).rotation(180f).start()
                    (v.background as TransitionDrawable).reverseTransition(200)
                    // After 500 ms it copies the current value into the row and notifies the
                    // adapter so the row rebinds.
                    v.postDelayed({
                        (v.findViewById(R.id.property_value) as TextView).text = currentValue
                        adapter.fastAdapter.notifyAdapterItemChanged(position)
                    },500)
                }
            }

            // Returns false when there are no inputs.
            return hasSubItems
        }
    }

    override fun getOnItemClickListener() = onClickListener

    override fun bindView(holder: RecyclerView.ViewHolder) {
        super.bindView(holder)
        val context = holder.itemView.context
        holder as PropertyExpandableAutoComplete.ViewHolder

        // Sets the same icon angle and background state as the click listener, without animating
        // the rotation.
        if (isExpanded) {
            holder.icon.rotation = 0f
            (holder.itemView.background as TransitionDrawable).startTransition(200)
        } else {
            holder.icon.rotation = 180f
            (holder.itemView.background as TransitionDrawable).resetTransition()
        }
        holder.propertyValue.setText(currentValue)

        holder.propertyName.setText(context.getText(property.type.textRes))
        // The name turns red when the interactor reports the field as not satisfied.
        holder.propertyName.setTextColor(ContextCompat.getColor(context, if (interactor.isFieldSatisfied(property)) android.R.color.primary_text_light
                                                                          else R.color.red_text))
        // Runs after the red check, so a street with no selected town is always shown grey.
        if (property.type == PropertyItemType.STREET && interactor.selectedTown == 0) {
            holder.propertyName.setTextColor(context.resources.getColor(R.color.grey))
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val propertyName: TextView by bindView(R.id.property_name)
        val propertyValue: TextView by bindView(R.id.property_value)
        val icon: ImageView by bindView(R.id.drawer_icon)
    }

    protected class ItemFactory : ViewHolderFactory<ViewHolder> {
        override fun create(v: View): ViewHolder {
            return ViewHolder(v)
        }
    }

    companion object {
        /**
         * A single factory is shared by all rows and returned by getFactory.
         */
        private val FACTORY = ItemFactory()
    }

}
