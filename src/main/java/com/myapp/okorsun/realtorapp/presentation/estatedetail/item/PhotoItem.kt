/*
 * Shows one photo of an expandable photo group as a list row and forwards clicks to a callback.
 * bindView loads the photo into the row's image through loadImageInto, using the row's context.
 * The click listener passes the clicked item's Photo to openPhoto and returns true to mark the
 * click as handled. A single companion factory builds the view holders, whose image view is looked
 * up by id.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail.item

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.utils.ViewHolderFactory
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.loadImageInto
import com.myapp.okorsun.realtorapp.widget.bindView

open class PhotoItem(val currentValue: Photo,
                     val parent: PropertyExpandablePhotosItem,
                     val openPhoto: (Photo) -> Unit) : AbstractItem<PhotoItem, PhotoItem.ViewHolder>() {

    /**
     * View type and layout share the same resource id, so all photo rows share one view type for
     * recycling.
     */
    override fun getType() = R.layout.photo_list_list_item
    override fun getLayoutRes() = R.layout.photo_list_list_item
    override fun getFactory(): ViewHolderFactory<out ViewHolder>? = FACTORY

    open override fun bindView(holder: PhotoItem.ViewHolder) {
        super.bindView(holder)
        val context = holder.itemView.context

        loadImageInto(context, holder.image, currentValue)
    }

    val onClickListener = object : FastAdapter.OnClickListener<PhotoItem> {
            override fun onClick(v: View?, adapter: IAdapter<PhotoItem>, item: PhotoItem, position: Int): Boolean {
                // Uses the item passed in by the adapter rather than this instance's own field.
                openPhoto(item.currentValue)
                return true
            }
        }

    override fun getOnItemClickListener(): FastAdapter.OnClickListener<PhotoItem>? {
        return onClickListener
    }

    companion object {
        private val FACTORY = ItemFactory()
    }

    protected class ItemFactory : ViewHolderFactory<ViewHolder> {
        override fun create(v: View): ViewHolder {
            return ViewHolder(v)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView by bindView(R.id.image)

    }
}
