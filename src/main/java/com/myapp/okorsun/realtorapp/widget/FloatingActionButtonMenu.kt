/*
 * Inflates a layout that holds a FAB and a content LinearLayout, and the caller adds the result's
 * view to its own hierarchy and fills content with items. Tapping the FAB flips content between
 * shown and hidden, plays a scale animation and swaps the FAB icon. Showing sets content VISIBLE
 * before the scale-up starts. Hiding keeps content drawn until the scale-down ends, and only then
 * does a listener set it to GONE.
 */
package com.myapp.okorsun.realtorapp.widget

import android.content.Context
import android.support.design.widget.FloatingActionButton
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import com.myapp.okorsun.realtorapp.R

/**
 * Котейнер для FAB, который рисует список кнопок над собой

 */
class FloatingActionButtonMenu(var context: Context) {
    /**
     * Inflated with no parent, so the root's layout params come from the container the caller adds
     * this view to.
     */
    val view: View = LayoutInflater.from(context).inflate(R.layout.view_fabmenu, null, false)

    private var content: LinearLayout = view.findViewById(R.id.content)
    private val switchButton: FloatingActionButton = view.findViewById(R.id.fab)


    private var showAnimation: Animation? = null
    private var hideAnimation: Animation? = null

    init {
        // Only GONE counts as closed. While a hide animation is still running, content is VISIBLE,
        // so a tap then hides again instead of reopening.
        switchButton.setOnClickListener { this.setContentVisibility(content.visibility == View.GONE) }
        initAnimations()
    }

    private fun initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_scale_up)
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_scale_down)
    }

    fun addButtonItem(title: String, onItemClickListener: FloatingActionButtonMenu.OnItemClickListener) {
        val itemView = LayoutInflater.from(context).inflate(R.layout.view_fabmenu_item, null, false)
        val titleView = itemView.findViewById<TextView>(R.id.title)
        titleView.text = title
        // The item only runs the callback, and the menu stays open until the FAB is tapped or
        // setContentVisibility(false) is called.
        itemView.setOnClickListener { onItemClickListener.callback() }
        content.addView(itemView)
    }

    fun addButtonItem(view: View) {
        content.addView(view)
    }

    fun clearItemsSet() {
        content.removeAllViews()
    }

    fun setContentVisibility(visible: Boolean) {
        if (visible) {
            content.visibility = View.VISIBLE
            startShowAnimation()
        } else {
            // A fresh listener is set on every hide, and only the hide animation carries one, so a
            // show leaves content VISIBLE.
            hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    content.visibility = View.GONE
                }
            })
            startHideAnimation()
        }

        // The icon changes at once to match the requested state; it does not wait for the
        // animation to finish.
        updateFABButtonView(visible)
    }

    private fun updateFABButtonView(on: Boolean) {
        if (on) {
            switchButton.setImageResource(R.drawable.ic_close_white)
        } else {
            switchButton.setImageResource(R.drawable.fab_add)
        }

    }

    private fun startShowAnimation() {
        // Cancelling first stops any run of this animation that is still going before it restarts
        // on content.
        showAnimation?.cancel()
        content.startAnimation(showAnimation)
    }

    private fun startHideAnimation() {
        hideAnimation?.cancel()
        content.startAnimation(hideAnimation)
    }

    interface OnItemClickListener {
        fun callback()
    }
}
