/*
 * Shows a property's photos as an expandable FastAdapter header row whose sub-items are PhotoItem
 * rows built from interactor.getPhotos(). The sub-items are built at construction and rebuilt only
 * when updateSubValues is called. A click animates the drawer icon and the background
 * TransitionDrawable according to the current expanded flag, or toggles the FAB menu when there
 * are no photos. bindView restores the same icon angle and background for the stored flag, and
 * tints the title red when interactor.isFieldSatisfied reports false.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail.item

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
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.presentation.estatedetail.ItemActivityInteractor
import com.myapp.okorsun.realtorapp.widget.bindView

class PropertyExpandablePhotosItem(property: PropertyItem,val interactor:ItemActivityInteractor,
                                   val openPhoto: (Photo) -> Unit,val srollToPosition: (Int) -> Unit
) :
        PropertyGenericItem(property), IExpandable<PropertyExpandablePhotosItem, PhotoItem> {


    private var expanded:Boolean = false
    /**
     * This is not cached, so every read asks the interactor for the current photo list.
     */
    val currentValue:List<Photo>
    get() {

      return  interactor.getPhotos()
    }


    override fun isExpanded(): Boolean {
        return expanded
    }

    /**
     * The argument is stored as the expanded flag exactly as passed, so true means expanded.
     */
    override fun withIsExpanded(collapsed: Boolean): PropertyExpandablePhotosItem {
        this.expanded = collapsed
        return this
    }

    override fun getSubItems(): MutableList<PhotoItem> = propertySubItems

    /**
     * This initializer must stay above the init block. Initializers run in declaration order, so
     * if it came later it would reset the list that init just filled to empty.
     */
    private var propertySubItems: MutableList<PhotoItem> = arrayListOf()
    override fun withSubItems(subItems: MutableList<PhotoItem>): PropertyExpandablePhotosItem {
        this.propertySubItems = subItems
        return this
    }
    init {
        withSubValues(currentValue)
    }
    /**
     * A new list is assigned rather than clearing the old one, so a list returned earlier by
     * getSubItems keeps its old PhotoItems. Each PhotoItem gets this header as its parent and
     * shares the openPhoto callback.
     */
    fun withSubValues(subItems: List<Photo>): PropertyExpandablePhotosItem {
        this.propertySubItems=arrayListOf<PhotoItem>()
        subItems.forEach {
            this.propertySubItems.add(PhotoItem(it,this, openPhoto))
        }
        return this
    }

    /**
     * The layout id also serves as the view type, so every row of this class shares one type.
     */
    override fun getType(): Int {
        return R.layout.propery_expandable_photos_item
    }

    override fun getLayoutRes():Int {
        return R.layout.propery_expandable_photos_item
    }

    override fun getFactory(): ViewHolderFactory<out ViewHolder>? {
        return FACTORY
    }

    fun updateSubValues(){
        withSubValues(currentValue)
    }

    val onClickListener: FastAdapter.OnClickListener<PropertyGenericItem>  = object : FastAdapter.OnClickListener<PropertyGenericItem> {

        override fun onClick(v: View?, adapter: IAdapter<PropertyGenericItem>, clickedItem: PropertyGenericItem?, position: Int): Boolean {
            // The cast assumes this listener is only attached to PropertyExpandablePhotosItem
            // rows.
            val item = clickedItem as PropertyExpandablePhotosItem

            if (item.subItems.isNotEmpty()) {
                if (item.isExpanded) {
                    ViewCompat.animate(v!!.findViewById(R.id.drawer_icon)).rotation(0.0f).start()
                    val transition = v.background as android.graphics.drawable.TransitionDrawable
                    transition.startTransition(200)


                    // The scroll is posted so it runs after the current click handling. The target
                    // is clamped to itemCount: position 2 with 10 items scrolls to 3, and position
                    // 9 scrolls to 10.
                    v!!.post {
                        srollToPosition(Math.min(adapter.itemCount ,
                                position + 1))
                    }

                } else {
                    ViewCompat.animate(v!!.findViewById(R.id.drawer_icon)).rotation(180f).start()
                    val transition = v.background as android.graphics.drawable.TransitionDrawable
                    transition.reverseTransition(200)
                }
            } else {
                // With no photos there is nothing to expand, so the click opens or closes the FAB
                // menu instead.
                interactor.toggleFabMenu()
            }
            // Returning true marks the click as consumed for every path.
            return true
        }
    }

    override fun getOnItemClickListener(): FastAdapter.OnClickListener<PropertyGenericItem> {
        return onClickListener
    }
    override fun bindView(holder: RecyclerView.ViewHolder) {
        super.bindView(holder)
        val context = holder.itemView.context
        val headerHolder = holder as ViewHolder


        // The icon angles here (0 when expanded, 180 when collapsed) must match those in the click
        // handler, or recycled rows would show a different arrow direction than freshly clicked
        // ones.
        if (isExpanded) {
            headerHolder.icon.rotation = 0.0f
            val transition = holder.itemView.background as android.graphics.drawable.TransitionDrawable
            transition.startTransition(200)
        } else {
            headerHolder.icon.rotation = 180f
            val transition = holder.itemView.background as android.graphics.drawable.TransitionDrawable
            transition.resetTransition()

        }


        headerHolder.propertyName.text = context.getText(property.type.textRes)
        headerHolder.propertyName.setTextColor(ContextCompat.getColor(context,
                if (interactor.isFieldSatisfied(property))
                    android.R.color.primary_text_light
                else
                    R.color.red_text))



    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val icon: ImageView by bindView(R.id.drawer_icon)
        val propertyName: TextView by bindView(R.id.property_name)

    }

    protected class ItemFactory : ViewHolderFactory<ViewHolder> {
        override fun create(v: View): ViewHolder {
            return PropertyExpandablePhotosItem.ViewHolder(v);
        }
    }

    companion object {
        /**
         * One factory instance is shared by every item of this class.
         */
        private val FACTORY = ItemFactory()
    }


}
