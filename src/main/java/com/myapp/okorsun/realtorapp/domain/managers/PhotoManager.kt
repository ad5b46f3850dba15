/*
 * Declares the photo operations for estates, each returning an Observable: adding, listing,
 * removing, retyping, uploading and syncing.
 */
package com.myapp.okorsun.realtorapp.domain.managers

import com.myapp.okorsun.realtorapp.domain.entity.EmptyResponse
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.PhotoType

import rx.Observable

interface PhotoManager {

    fun addPhoto(photo: Photo): Observable<Photo>

    fun addPhotos(photos: List<Photo>): Observable<EmptyResponse>

    fun getPhotos(estateKey: Int): Observable<List<Photo>>

    /**
     * Like updatePhotoType, this needs the estate key as well as the photo key and emits a List of
     * Photo rather than an EmptyResponse.
     */
    fun removePhoto(photoKey: Int, estateKey: Int): Observable<List<Photo>>

    fun updatePhotoType(photoKey: Int, photoType: PhotoType, estateKey: Int): Observable<List<Photo>>

    fun uploadAllNotUploadedPhotos(): Observable<EmptyResponse>

    /**
     * This takes both an estate key and an estate id.
     */
    fun syncPhotos(estateKey: Int, estateId: Int): Observable<EmptyResponse>

}
