/*
 * Renders a Photo for a slider. inflate creates the item_photo layout, render loads the current
 * content into its image view, and a click on the root view passes that content to onCLick.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.loadImageInto
import com.myapp.okorsun.realtorapp.presentation.base.KRenderer

class PhotoRenderer(val onCLick: (Photo) -> Unit) : KRenderer<Photo>() {
    private val imageView by bindView<ImageView>(R.id.slider_photo)

    override fun setUpView(rootView: View) {}

    override fun hookListeners(rootView: View) {
        rootView.setOnClickListener {
            onCLick(content)
        }
    }

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup): View {
        // The view is returned unattached, and the parent only supplies its layout params.
        return inflater.inflate(R.layout.item_photo, parent, false)
    }

    override fun render() {
        loadImageInto(context, imageView, content)
    }
}
