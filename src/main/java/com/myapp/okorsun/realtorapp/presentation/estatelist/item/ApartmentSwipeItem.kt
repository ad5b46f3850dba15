/*
 * Renders one short estate record as a swipeable FastAdapter row: a card with the name, line of
 * work, date, a status icon and a photo indicator, over a background layer holding an action label
 * and an undo button. The owner sets the item up through withEstateArchive, setSwipedDelete,
 * setSwipedAction, disableSync and showContent before the adapter calls bindView. bindView copies
 * the callbacks onto the ViewHolder so that the holder's click listeners reach them.
 * withEstateArchive must run before binding, because bindView dereferences state with !!.
 */
package com.myapp.okorsun.realtorapp.presentation.estatelist.item

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.mikepenz.fastadapter.items.AbstractItem
import com.mikepenz.fastadapter.utils.ViewHolderFactory
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.EstateShort
import com.myapp.okorsun.realtorapp.domain.entity.EstateState
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import com.myapp.okorsun.realtorapp.domain.entity.estate.LineOfWorkType
import com.myapp.okorsun.realtorapp.widget.bindView

class ApartmentSwipeItem(val shortEstate: EstateShort,
                         val onItemClick: (Int, EstateState, Boolean) -> Unit,
                         val justErrors: Boolean) : AbstractItem<ApartmentSwipeItem, ApartmentSwipeItem.ViewHolder>() {

    var swipedDirection: Int = 0
    private var state: EstateState? = null
    private var isDisableSync: Boolean = false
    private var onDeleteCallback: OnDeleteCallback? = null
    private var swipedAction: Runnable? = null
    /**
     * When true, the background layer is shown and the card is hidden; when false, the card is
     * shown instead.
     */
    var showContent: Boolean = false

    override fun getType(): Int = R.layout.objects_swipe_list_item

    override fun getLayoutRes(): Int = R.layout.objects_swipe_list_item

    /**
     * The identifier comes from the estate key, so two items with the same key share an
     * identifier.
     */
    override fun getIdentifier(): Long {
        return shortEstate.key.toLong()
    }

    override fun getFactory(): ViewHolderFactory<out ViewHolder>? = FACTORY

    fun disableSync() {
        this.isDisableSync = true
    }

    fun setSwipedDelete(action: OnDeleteCallback?) {
        this.onDeleteCallback = action
    }

    fun setSwipedAction(action: Runnable?) {
        this.swipedAction = action
    }

    /**
     * Pairs the given archive flag with the estate's sent flag as it is at this call.
     */
    fun withEstateArchive(isArchive: Int) {
        state = EstateState(isArchive, shortEstate.isSent)
    }

    override fun bindView(holder: ViewHolder) {
        super.bindView(holder)

        val ctx = holder.itemView.context

        //object info
        holder.estateName.text = if (shortEstate.searchData.isNullOrBlank())
            ctx.getString(R.string.no_address)
        else
            shortEstate.searchData
        // Yields the line-of-work text, a newline, then the date; a null date leaves an empty
        // second line. valueOf throws if lineOfWork names no LineOfWorkType constant.
        holder.address.text = ctx.getString(LineOfWorkType.valueOf(shortEstate.lineOfWork).textRes) + "\n" + (shortEstate.date
                ?: "")

        holder.onDelete = onDeleteCallback
        holder.swipedActionRunnable = swipedAction
        holder.swipeResultContent.visibility = if (showContent) View.VISIBLE else View.GONE
        holder.itemContent.visibility = if (!showContent) View.VISIBLE else View.GONE
        // isDisableSync is read at click time, so calling disableSync after binding still blocks
        // the click.
        holder.itemContent.setOnClickListener({
            if (!isDisableSync)
                onItemClick(shortEstate.key, state!!, justErrors)
            else
                Toast.makeText(ctx, ctx.getString(R.string.edit_object_object_is_sync), Toast.LENGTH_LONG).show()
        })
        // The label offers the opposite of the current state: a non-archived estate shows the
        // archive label, and any other value shows the in-active label.
        val actionNameRes = if (state!!.isArchive == EstateAttributes.ESTATE_NOT_ARCHIVE) R.string.main_screen_archived else R.string.main_screen_in_active
        holder.actionName.text = ctx.getString(actionNameRes)

        //set status image
        if (shortEstate.isSent == EstateAttributes.ESTATE_SENT) {
            holder.status.setImageResource(R.drawable.ic_done_all)
            holder.status.setColorFilter(ContextCompat.getColor(ctx, R.color.green))
        } else {
            holder.status.setImageResource(R.drawable.ic_done_black_48dp)
            // The completeness colour is used only for unsent estates; sent ones are always green.
            val color = when (shortEstate.status) {
                EstateModel.EstateInfoStatus.ALL_INFO_PROVIDED -> R.color.green
                EstateModel.EstateInfoStatus.ALL_REQUIRED_INFO_PROVIDED -> R.color.yellow
                EstateModel.EstateInfoStatus.REQUIRED_INFO_NOT_PROVIDED -> R.color.red
            }
            holder.status.setColorFilter(ContextCompat.getColor(ctx, color))
        }

        //set photo image
        holder.photoImage.colorFilter = null
        // Any hasPhoto value other than HAS_PHOTO or LOADING_PHOTO is treated as no photo.
        if (shortEstate.hasPhoto != EstateAttributes.HAS_PHOTO && shortEstate.hasPhoto != EstateAttributes.LOADING_PHOTO) {
            holder.photoImage.setImageResource(R.drawable.ic_no_photo)
        } else {
            holder.photoImage.setImageResource(R.drawable.ic_photo_camera_36dp)
            if (shortEstate.hasPhoto == EstateAttributes.LOADING_PHOTO) {
                holder.photoImage.setColorFilter(ContextCompat.getColor(ctx, R.color.yellow_dark))
            }
        }

        // Goes through holder.onDelete, which was assigned above from this item's callback.
        holder.undo.setOnClickListener {
            holder.onDelete?.deleteItem(ctx)
        }
    }

    protected class ItemFactory : ViewHolderFactory<ViewHolder> {
        override fun create(v: View): ViewHolder {
            return ViewHolder(v)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var onDelete: OnDeleteCallback? = null
        val address: TextView by bindView(R.id.object_address)
        val status: ImageView by bindView(R.id.ic_status)
        val estateName: TextView by bindView(R.id.object_name)
        val photoImage: ImageView by bindView(R.id.ic_photo_image)
        val swipeResultContent: View by bindView(R.id.background)
        val itemContent: View by bindView(R.id.card)
        val undo: TextView by bindView(R.id.undo)
        var swipedActionRunnable: Runnable? = null
        val actionName: TextView by bindView(R.id.ic_archive)

        /**
         * This listener is registered once per holder and reads swipedActionRunnable when clicked,
         * so rebinding the holder redirects it without registering it again.
         */
        init {
            actionName.setOnClickListener {
                swipedActionRunnable?.run()
            }
        }

    }

    /**
     * Declared as a fun interface so that callers can pass a lambda.
     */
    fun interface OnDeleteCallback {
        fun deleteItem(context: Context)
    }

    companion object {

        /**
         * A single factory instance builds the holders for every item of this type.
         */
        private val FACTORY = ItemFactory()
    }
}
