/*
 * Draws a drawable divider under each attached RecyclerView child and reserves the divider's
 * intrinsic height below every item. The left and right ends are inset by the padding plus
 * sideMargin. Without a drawable, the divider comes from the theme's android:listDivider
 * attribute. The resource-id constructor loads the drawable through ContextCompat, and its margin
 * argument insets both sides.
 */
package com.myapp.okorsun.realtorapp.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

class RVDivider(private val context: Context, val divider: Drawable, val sideMargin: Int = 0) : RecyclerView.ItemDecoration() {

    constructor(context: Context) : this(context, getDivider(context))

    constructor(context: Context, resId: Int, leftMargin: Int = 0) : this(context, ContextCompat.getDrawable(context, resId), leftMargin)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State?) {
        // Example: paddingLeft 16, paddingRight 16, sideMargin 8 and width 400 give left 24 and
        // right 376.
        var left = parent.paddingLeft + sideMargin
        val right = parent.width - parent.paddingRight - sideMargin

        val childCount = parent.childCount
        // Only attached children are visited, so dividers are drawn just for items currently laid
        // out.
        for (i in 0..childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider sits in the gap that getItemOffsets reserves; child bottom 100,
            // bottomMargin 0 and intrinsicHeight 2 give bounds from 100 to 102.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Applies to every item, including the last one.
        outRect.bottom = divider.intrinsicHeight
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)

        private fun getDivider(context: Context): Drawable {
            // Index 0 is listDivider, the only entry in ATTRS, and the TypedArray is recycled once
            // the drawable is read.
            val styledAttributes = context.obtainStyledAttributes(ATTRS)
            val result = styledAttributes.getDrawable(0)
            styledAttributes.recycle()
            return result
        }
    }
}
