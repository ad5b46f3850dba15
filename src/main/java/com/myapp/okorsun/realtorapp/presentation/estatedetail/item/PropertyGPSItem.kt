/*
 * Builds the list row for a location property on the estate detail screen. The row shows a colored
 * marker for whether coordinates are stored, lets the user copy them, and fetches new ones on
 * click. A click calls startGPSUpdate, which sets the status to UPDATING and hands a callback to
 * getGPS. If coordinates already exist, the user must first confirm in a dialog. When getGPS
 * replies, the callback stores the reported status and asks the adapter to redraw the row, so
 * bindView recolors it. currentStatus is the state shared by the click listener, the GPS callback
 * and bindView.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail.item

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.utils.ViewHolderFactory
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.presentation.estatedetail.ItemActivityInteractor
import com.myapp.okorsun.realtorapp.widget.bindView

class PropertyGPSItem(property: PropertyItem,
                      val interactor: ItemActivityInteractor,
                      val getGPS: (((LocationStatus) -> Unit) -> Unit))
    : PropertyGenericItem(property) {

    /**
     * The initial status depends only on whether the interactor holds a value for this property
     * type. Any non-null value counts as GIVEN.
     */
    var currentStatus: LocationStatus = when(interactor.getPropertyValue(property.type)) {
        null -> LocationStatus.NOTGIVEN
        else -> LocationStatus.GIVEN
    }

    val onClickListener = object : FastAdapter.OnClickListener<PropertyGenericItem> {
        override fun onClick(v: View?, adapter: IAdapter<PropertyGenericItem>, item: PropertyGenericItem?, position: Int): Boolean {
            val context = v!!.context

            // When coordinates are already stored, the user must confirm before they are replaced.
            // Otherwise fetching starts at once.
            if (currentStatus == LocationStatus.GIVEN) {
                val dialog = AlertDialog.Builder(context)
                        .setTitle(property.type.textRes)
                        .setMessage(R.string.pit_my_coord_dialog)
                        .setPositiveButton(R.string.yes, object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                // The position captured at click time is the index redrawn once
                                // getGPS reports back.
                                startGPSUpdate(context) { adapter.fastAdapter.notifyAdapterItemChanged(position) }
                            }
                        })
                        .setNegativeButton(R.string.no, object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) { dialog.dismiss() }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .create()

                dialog.show()
            } else startGPSUpdate(context) { adapter.fastAdapter.notifyAdapterItemChanged(position) }

            // Returning true marks the click as handled.
            return true
        }
    }

    /**
     * Read from the interactor on every access. The cast expects the stored value to be a String
     * or null.
     */
    val coords: String?
        get() = interactor.getPropertyValue(property.type) as String?

    override fun getType(): Int = R.layout.propery_gps_list_item

    override fun getLayoutRes(): Int = R.layout.propery_gps_list_item

    override fun getFactory(): ViewHolderFactory<out RecyclerView.ViewHolder>? = FACTORY


    /**
     * The listener is given only while the interactor reports the screen as editable. Otherwise
     * row clicks do nothing.
     */
    override fun getOnItemClickListener(): FastAdapter.OnClickListener<PropertyGenericItem>? =
        if(interactor.isEditable) onClickListener else null

    private fun startGPSUpdate(context: Context, update: () -> Unit) {

        // UPDATING is set before calling getGPS, so any redraw in between shows yellow. The status
        // from the callback then replaces it.
        this.currentStatus = LocationStatus.UPDATING
        showShortToast(context, R.string.pit_coords_obtaining)

        getGPS { status ->

            this.currentStatus = status

            if(status == LocationStatus.GIVEN)
                showShortToast(context, R.string.pit_coords_obtained)

            // The redraw runs for every reported status, so a NOTGIVEN reply also turns the marker
            // red.
            update()
        }
    }

    override fun bindView(holder: RecyclerView.ViewHolder) {
        super.bindView(holder)

        holder as ViewHolder

        val context = holder.itemView.context

        holder.itemView.isEnabled = interactor.isEditable

        when(currentStatus) {
            LocationStatus.GIVEN -> holder.propertyValue.setColorFilter(Color.GREEN)
            LocationStatus.UPDATING -> holder.propertyValue.setColorFilter(Color.YELLOW)
            LocationStatus.NOTGIVEN -> holder.propertyValue.setColorFilter(Color.RED)
        }

        // The copy button shows only in the GIVEN state. Its click reads coords at that moment, so
        // the clipboard gets the value stored then.
        holder.copyData.visibility =
                if (currentStatus == LocationStatus.GIVEN) View.VISIBLE else View.GONE
        holder.copyData.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("coords", coords)
                clipboard.primaryClip = clip

                showShortToast(context, R.string.pit_coords_copied)
            }
        })

        holder.propertyName.text = context.getText(property.type.textRes)
        // The name turns red whenever the interactor reports this property as not satisfied.
        holder.propertyName.setTextColor(
                ContextCompat.getColor(context,
                        if (interactor.isFieldSatisfied(property)) android.R.color.primary_text_light else R.color.red_text))
    }

    enum class LocationStatus {
        GIVEN, UPDATING, NOTGIVEN
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val propertyName: TextView by bindView(R.id.property_name)
        val propertyValue : ImageView by bindView(R.id.property_value)
        val copyData : ImageButton by bindView(R.id.copy_data)
    }

    /**
     * The single shared FACTORY creates the ViewHolder for every row of this type.
     */
    protected class ItemFactory : ViewHolderFactory<ViewHolder> {
        override fun create(v: View): ViewHolder = ViewHolder(v)
    }

    companion object {
        private val FACTORY = ItemFactory()
    }
}
