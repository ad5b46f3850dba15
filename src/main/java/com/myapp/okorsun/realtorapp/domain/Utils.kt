/*
 * Loads a photo's URL into an ImageView with Glide, caching both source and transformed images on
 * disk and center-cropping to fill the view.
 */
package com.myapp.okorsun.realtorapp.domain

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.myapp.okorsun.realtorapp.domain.entity.Photo

fun loadImageInto(context: Context, imageView: ImageView, photo: Photo) {
    Glide.with(context)
            .load(photo.url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(imageView)
}
