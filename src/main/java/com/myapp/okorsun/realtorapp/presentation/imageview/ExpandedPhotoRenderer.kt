/*
 * Shows one Photo full-size in a zoomable ImageView inside a renderer list. setUpView attaches a
 * PhotoViewAttacher to the image and forwards a tap to the onClick callback given to the
 * constructor. render clears the old picture, then Glide loads the photo's url as a bitmap with no
 * target. The listener itself scales the bitmap, puts it in the view and refreshes the attacher,
 * so render relies on setUpView having already set attacher.
 */
package com.myapp.okorsun.realtorapp.presentation.imageview

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.presentation.base.KRenderer
import timber.log.Timber
import uk.co.senab.photoview.PhotoViewAttacher

class ExpandedPhotoRenderer(private var onClick: () ->Unit) : KRenderer<Photo>() {

    internal val imageView : ImageView by bindView(R.id.image)
    private lateinit var attacher: PhotoViewAttacher

    override fun setUpView(rootView: View) {
        attacher = PhotoViewAttacher(imageView)
        attacher.setOnViewTapListener { _, _, _ ->
            onClick()
        }
    }

    override fun hookListeners(rootView: View) {
    }

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.item_expanded_photo, parent, false)
    }

    override fun render() {
        val photo = content
        // Clearing first stops a reused renderer from showing the previous photo while the new one
        // loads, or if the load fails.
        imageView.setImageResource(0)
        Glide.with(context)
                .load(photo.url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(object : RequestListener<String, Bitmap> {
                    // Returning true marks the failure as handled, so the view stays empty and
                    // only a log line is left.
                    override fun onException(e: Exception?, model: String?,
                                             target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        Timber.e(e, "bad image resource provided", null)
                        return true
                    }

                    override fun onResourceReady(resource: Bitmap?, model: String?,
                                                 target: Target<Bitmap>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        // The attacher is updated after the drawable changes so that zoom and pan
                        // match the new bitmap's size.
                        imageView.setImageBitmap(resizeBitMap(resource))
                        attacher.update()
                        return true
                    }
                })
                .preload()
    }

    /**
     * Returns null for a null bitmap. Both sides are scaled by one factor, the smaller of the two
     * side ratios, which belongs to the longer side. This keeps the aspect ratio and lets the
     * longer side set the scale.
     */
    private fun resizeBitMap(realImage: Bitmap?): Bitmap? {
        var resizedBitmap: Bitmap? = null
        if (realImage != null) {
            val ratio = Math.min(
                    (ImageViewActivity.MAX_BITMAP_SIZE / realImage.height).toDouble(), (ImageViewActivity.MAX_BITMAP_SIZE / realImage.width).toDouble()).toFloat()
            val width = Math.round(ratio * realImage.width)
            val height = Math.round(ratio * realImage.height)

            resizedBitmap = Bitmap.createScaledBitmap(
                    realImage, width, height, false)
        }
        return resizedBitmap
    }
}
