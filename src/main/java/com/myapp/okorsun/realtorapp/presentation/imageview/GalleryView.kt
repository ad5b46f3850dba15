/*
 * Lets a presenter give a gallery screen the list of photos to show.
 */
package com.myapp.okorsun.realtorapp.presentation.imageview

import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.presentation.base.PresenterView

interface GalleryView : PresenterView {
    fun showPhotos(photos: List<Photo>)
}
