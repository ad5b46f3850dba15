/*
 * Makes a LinearLayout act as a Checkable by passing every check query, toggle and set to its
 * child RadioButton with id radio_button, so the layout's checked state always mirrors that
 * button's.
 */
package com.myapp.okorsun.realtorapp.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.RadioButton

import com.myapp.okorsun.realtorapp.R

class CheckableLinearLayout : LinearLayout, Checkable {
    // Looked up on first use: children are not yet attached while the constructor runs
    private val radioButton by lazy { findViewById<RadioButton>(R.id.radio_button) }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Needs a child with id radio_button; the lookup runs once, on the first of these three calls,
     * and its result is reused after that.
     */
    override fun isChecked(): Boolean = radioButton.isChecked

    override fun toggle() {
        radioButton.toggle()
    }

    override fun setChecked(newChecked: Boolean) {
        radioButton.isChecked = newChecked
    }
}
