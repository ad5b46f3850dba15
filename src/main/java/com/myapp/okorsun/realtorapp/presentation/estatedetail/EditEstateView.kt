/*
 * Declares the operations the estate editing screen offers its presenter: title, messages,
 * progress style, the property list, photos, location, permission refusal, and an input-enabled
 * switch that can be both read and set.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail

import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.domain.location.LocationWithState
import com.myapp.okorsun.realtorapp.presentation.base.PresenterView
import com.myapp.okorsun.realtorapp.presentation.estatedetail.item.PropertyGPSItem

interface EditEstateView : PresenterView {

    var isUiEnabled: Boolean

    /**
     * This is read-only from outside, so the implementing screen decides its value.
     */
    val isJustErrors: Boolean

    fun setMyTitle(title: String)

    fun showMessage(message: String?)

    fun setProgressStyleRotation()

    fun showData(propertyItems: List<PropertyItem>)

    fun onPermissionNotGiven()

    fun setGPS(
            locationWithState: LocationWithState,
            callback: (PropertyGPSItem.LocationStatus) -> Unit)

    fun updatePhotos(photos: List<Photo>)
}
