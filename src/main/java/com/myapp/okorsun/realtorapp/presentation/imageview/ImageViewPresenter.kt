/*
 * Loads the photos for an estate key and pushes every emitted list to the view while it is
 * attached. It also forwards photo deletions and type changes to PhotoManager under the same key.
 */
package com.myapp.okorsun.realtorapp.presentation.imageview

import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.domain.entity.EstateState
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.PhotoType
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManager
import com.myapp.okorsun.realtorapp.domain.managers.PhotoManager
import com.myapp.okorsun.realtorapp.presentation.base.Presenter
import javax.inject.Inject
import rx.functions.Action1

@UiScope
class ImageViewPresenter @Inject constructor (
        val estateState: EstateState,
        val estateSyncManager: EstateSyncManager,
        val photoManager: PhotoManager,
        val key: Int
) : Presenter<ImagePresenterView>() {

    override fun onAttach() {
        // The subscription ends at DETACH, so a list emitted after detaching never reaches the
        // view. The !! requires the stream to emit a non-null list.
        bindUntilEvent(photoManager.getPhotos(key), Presenter.LifecycleEvent.DETACH)
                .subscribe(object: Action1<List<Photo>>{
            override fun call(photos: List<Photo>?) {
                view.showPhotos(photos!!)
            }
        })
    }

    fun deletePhoto(photo: Photo) {
        // Subscribed without handlers, so nothing here observes the result of the removal.
        photoManager.removePhoto(photo.key, key).subscribe()
    }

    fun updatePhotoType(photo: Photo, photoType: PhotoType) {
        // Same pattern as deletePhoto: the photo's key and the new type are sent, and the result
        // is not observed.
        photoManager.updatePhotoType(photo.key, photoType, key).subscribe()
    }

}
