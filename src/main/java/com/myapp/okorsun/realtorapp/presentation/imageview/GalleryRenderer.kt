/*
 * Draws one photo as a clickable gallery cell: inflate builds the item layout, render loads the
 * bound photo into its image view, and a click on the cell passes that photo to the constructor
 * callback.
 */
package com.myapp.okorsun.realtorapp.presentation.imageview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.loadImageInto
import com.myapp.okorsun.realtorapp.presentation.base.KRenderer

class GalleryRenderer(val onImageListener: (Photo) -> Unit) : KRenderer<Photo>(){

    private val image: ImageView by bindView(R.id.image)

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.user_gallery_item_layout, parent, false)
    }

    override fun render() {
        loadImageInto(context, image, content)
    }

    override fun hookListeners(rootView: View) {
        // The lambda reads content when the click happens rather than when the listener is set, so
        // it passes whichever photo was bound last.
        rootView.setOnClickListener { onImageListener(content) }
    }

    override fun setUpView(rootView: View?) {
    }
}
