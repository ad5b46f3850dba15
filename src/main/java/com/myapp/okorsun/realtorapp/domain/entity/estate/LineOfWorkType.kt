/*
 * Pairs each line of work with a label string resource and a numeric server id, and builds a
 * clickable menu item for it. Both builders hand the clicked constant back through the callback,
 * so one handler can serve every item. formFAB builds a mini floating action button from the clans
 * FAB library, while formFABView inflates a custom layout instead.
 */
package com.myapp.okorsun.realtorapp.domain.entity.estate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.github.clans.fab.FloatingActionButton
import com.myapp.okorsun.realtorapp.R

enum class LineOfWorkType(val textRes: Int, val serverId: Int) {
    NONLIVINGSELL(R.string.fab_non_living_sell, 4),
    NONLIVINGRENT(R.string.fab_non_living_rent, 262144),
    FLATSELL(R.string.fab_flat_sell, 1),
    FLATRENT(R.string.fab_flat_rent, 65536),
    HOUSESELL(R.string.fab_house_sell, 2),
    HOUSERENT(R.string.fab_house_rent, 131072),
    LANDSELL(R.string.fab_land_sell, 8);

    fun formFAB(context: Context, onClick: (LineOfWorkType) -> Unit): FloatingActionButton {
        return FloatingActionButton(context).apply {
            buttonSize = FloatingActionButton.SIZE_MINI
            labelText = context.getString(textRes)
            setImageResource(R.drawable.ic_add_white)
            setColorNormalResId(R.color.colorPrimary)
            setColorPressedResId(R.color.colorPrimaryLight)
            // Inside apply, this is the button, so the label this@LineOfWorkType is needed to pass
            // the enum constant.
            setOnClickListener { onClick(this@LineOfWorkType) }
        }
    }

    fun formFABView(context: Context, onClick: (LineOfWorkType) -> Unit): View {
        // With a null parent, the root layout params of view_fabmenu_item are not applied until
        // the caller adds the view to a container.
        return LayoutInflater.from(context).inflate(R.layout.view_fabmenu_item, null, false).apply {
            val title = findViewById<TextView>(R.id.title)
            title.text = context.getString(textRes)
            setOnClickListener { onClick(this@LineOfWorkType) }
        }
    }

}
