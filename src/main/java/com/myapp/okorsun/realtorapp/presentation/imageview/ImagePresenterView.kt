/*
 * Contract with one callback through which a presenter delivers the photos an image screen shows.
 */
package com.myapp.okorsun.realtorapp.presentation.imageview

import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.presentation.base.PresenterView

interface ImagePresenterView : PresenterView {

    fun showPhotos(data: List<Photo>)
}
