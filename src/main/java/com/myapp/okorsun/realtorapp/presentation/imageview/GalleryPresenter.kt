/*
 * Shows the photos stored under one key and turns user actions into viewing, gallery picking and
 * camera capture. onAttach streams the photo list into the view, while openPhoto reads one
 * snapshot of that list to find where the tapped photo sits. All three actions look up their
 * router in the shared routers map; when no view exists, the router call is wrapped in a lambda
 * and queued in postponedRouterCalls instead of running. Picked or captured URIs become Photo
 * objects linked to the estate id from the first getEstate emission, then photoManager stores
 * them.
 */
package com.myapp.okorsun.realtorapp.presentation.imageview

import android.Manifest
import android.net.Uri

import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.domain.entity.EstateState
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.PhotoType
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManager
import com.myapp.okorsun.realtorapp.domain.managers.PhotoManager
import com.myapp.okorsun.realtorapp.presentation.base.Presenter
import com.myapp.okorsun.realtorapp.presentation.estatedetail.CameraRouter

import javax.inject.Inject

import rx.Observable

import timber.log.Timber

import tk.dormenex.hepic.domain.RxSchedulers

@UiScope
class GalleryPresenter
@Inject constructor(val estateState: EstateState, val photoManager: PhotoManager,
                    val estateSyncManager: EstateSyncManager, val rxSchedulers: RxSchedulers,
                    val key: Int) : Presenter<GalleryView>() {

    override fun onAttach() {
        // Each photo list emitted is handed to the view, and the subscription is bound to the
        // DETACH lifecycle event.
        bindUntilEvent(photoManager.getPhotos(key), Presenter.LifecycleEvent.DETACH)
                .subscribe({
                    view.showPhotos(it)
                })
    }

    fun openPhoto(photo: Photo) {
        // take(1) makes the lookup use only the current list and finish, so later list updates
        // cannot open the photo view again.
        bindUntilEvent(photoManager.getPhotos(key).take(1), Presenter.LifecycleEvent.DETACH)
                .subscribe({
                    // The position is matched by key. For example, keys [4, 7, 9] with a tapped
                    // key of 7 give 1; a key not in the list gives -1, which is passed on
                    // unchanged.
                    val photoPosition = it.indexOfFirst { other -> other.key == photo.key }
                    // Reuse the cached router or create one attached to the current view
                    val imageViewRouter = routers.getOrPut(ImageViewRouter::class) {
                        ImageViewRouter::class.java.newInstance().apply {
                            createdView?.let { attachRouter(this, it) }
                        }
                    } as ImageViewRouter
                    // In the queued branch, isArchive and isSend are read when the lambda runs,
                    // not at the moment of the tap.
                    when {
                        createdView != null -> imageViewRouter.openPhotoView(key, photoPosition, estateState.isArchive, estateState.isSend)
                        else -> {
                            Timber.w("user of rout when activity is destroyed")
                            postponedRouterCalls.add {
                                imageViewRouter.openPhotoView(key, photoPosition, estateState.isArchive, estateState.isSend)
                            }
                        }
                    }

                })
    }

    fun choosePhoto() {
        // Reuse the cached router or create one attached to the current view
        val customGalleryRouter = routers.getOrPut(CustomGalleryRouter::class) {
            CustomGalleryRouter::class.java.newInstance().apply {
                createdView?.let { attachRouter(this, it) }
            }
        } as CustomGalleryRouter
        // Picking first asks for READ_EXTERNAL_STORAGE. The chosen URIs are then converted by
        // transform with the id of the first estate emitted, and all of them are added through
        // addPhotos.
        when {
            createdView != null -> customGalleryRouter.choosePhotosFromCustomGallery()
                    .requirePermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .switchMap { list -> estateSyncManager.getEstate(key).take(1).switchMap { photoManager.addPhotos(list.transform(it.id)) } }
                    .subscribe({ Timber.d("photo added") }, { Timber.e("photo adding error " + it.message) })
            else -> {
                Timber.w("user of rout when activity is destroyed")
                postponedRouterCalls.add {
                    customGalleryRouter.choosePhotosFromCustomGallery()
                            .requirePermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .switchMap { list -> estateSyncManager.getEstate(key).take(1).switchMap { photoManager.addPhotos(list.transform(it.id)) } }
                            .subscribe({ Timber.d("photo added") }, { Timber.e("photo adding error " + it.message) })
                }
            }
        }
    }

    fun takePhoto() {

        // Reuse the cached router or create one attached to the current view
        val cameraRouter = routers.getOrPut(CameraRouter::class) {
            CameraRouter::class.java.newInstance().apply {
                createdView?.let { attachRouter(this, it) }
            }
        } as CameraRouter
        when {
            // Capture first asks for WRITE_EXTERNAL_STORAGE, and the resulting URI, as a string,
            // is stored through addPhotoURI.
            createdView != null -> cameraRouter
                                        .takePhoto()
                                        .requirePermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .switchMap { addPhotoURI(it.toString()) }
                                        .subscribe({Timber.d("photo added")}, {Timber.e("photo adding error " + it.message)})

            else -> {
                Timber.w("user of rout when activity is destroyed")
                postponedRouterCalls.add {
                    cameraRouter
                            .takePhoto()
                            .requirePermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .switchMap { addPhotoURI(it.toString()) }
                            .subscribe({Timber.d("photo added")}, {Timber.e("photo adding error " + it.message)})
                }
            }
        }
    }

    // Each Uri string becomes a Photo of type OTHER carrying the presenter's key and the given
    // estate id; an empty list maps to an empty list.
    fun List<Uri>.transform(estateId: Int): List<Photo> {
        return this.map {
            Photo(0, 0, it.toString(), null, PhotoType.OTHER, key, estateId)
        }
    }

    fun addPhotoURI(uri: String): Observable<Photo> {
        Timber.i("addPhotoURI called")
        // Because getEstate is limited with take(1), one addPhoto is issued per call even if the
        // estate keeps emitting.
        return estateSyncManager.getEstate(key).take(1).switchMap { photoManager.addPhoto(Photo(0, 0, uri, null, PhotoType.OTHER, key, it.id)) }
    }
}
