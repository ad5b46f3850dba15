/*
 * App-scoped injectable whose getPhotos returns a new empty list and whose two other methods have
 * empty bodies that ignore their arguments.
 */
package com.myapp.okorsun.realtorapp.domain.managers

import com.myapp.okorsun.realtorapp.di.AppScope
import com.myapp.okorsun.realtorapp.domain.entity.Photo

import javax.inject.Inject

@AppScope
class SomePhotoManager @Inject constructor() {

    fun getPhotos(id: Int): List<Photo> {
        return ArrayList()
    }

    fun addOrUpdatePhoto(photo: Photo, objKey: Int) {

    }

    fun setPhotos(photos: List<Photo>, key: Int) {

    }


}
