/*
 * Keeps estate photos in a local PhotoDao database and pushes local changes to the server through
 * RestApi. Reads and writes run on the db scheduler and deliver on main. Reads are wrapped with
 * withRefetch and most writes with withNotify, all keyed by PhotoDao::class on the shared
 * Notifier. Local edits leave photos in DAO lists for upload, deletion or type update. syncPhotos
 * later sends each list to the server and, after each server reply, updates or removes the local
 * row.
 */
package com.myapp.okorsun.realtorapp.domain.managers

import android.net.Uri

import com.myapp.okorsun.realtorapp.api.RestApi
import com.myapp.okorsun.realtorapp.di.AppScope
import com.myapp.okorsun.realtorapp.domain.db.PhotoDao
import com.myapp.okorsun.realtorapp.domain.entity.EmptyResponse
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.PhotoType
import com.myapp.okorsun.realtorapp.util.Notifier
import com.myapp.okorsun.realtorapp.util.Observables
import com.myapp.okorsun.realtorapp.util.RxNetwork
import com.myapp.okorsun.realtorapp.util.withNotify
import com.myapp.okorsun.realtorapp.util.withRefetch

import java.io.File

import javax.inject.Inject

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import rx.Observable

import timber.log.Timber

import tk.dormenex.hepic.domain.RxSchedulers

/**
 * Holds no mutable state of its own beyond the injected collaborators, so one instance per
 * AppScope can serve every caller.
 */
@AppScope
class PhotoManagerImpl @Inject constructor(
        private val photoDao: PhotoDao,
        private val rxSchedulers: RxSchedulers,
        private val notifier: Notifier,
        private val restApi: RestApi,
        private val rxNetwork: RxNetwork
) : PhotoManager {


    /**
     * The DAO query is passed to withRefetch under the same PhotoDao::class key that addPhotos,
     * addPhoto and removePhoto give to withNotify.
     */
    override fun getPhotos(estateKey: Int): Observable<List<Photo>> {
        return withRefetch(notifier, PhotoDao::class) {
            Observables.create<List<Photo>> {
                yieldReturn(photoDao.getPhotos(estateKey))
            }
        }.subscribeOn(rxSchedulers.db)
                .observeOn(rxSchedulers.main)
    }

    /**
     * All photos go to the DAO in one addPhotos call, and the Unit result is turned into a single
     * EmptyResponse once that call returns.
     */
    override fun addPhotos(photos: List<Photo>): Observable<EmptyResponse> {
        return withNotify(notifier, PhotoDao::class) {
            Observables.create<Unit> {
                photoDao.addPhotos(photos)
                yieldReturn(Unit)
            }
        }
                .map { EmptyResponse }
                .subscribeOn(rxSchedulers.db)
                .observeOn(rxSchedulers.main)
    }

    /**
     * The DAO returns the new row id as a Long. It is narrowed to Int and becomes the first
     * constructor argument of a copy that keeps every other field of the input. For example, an
     * insert returning 42L yields a Photo built with 42.
     */
    override fun addPhoto(photo: Photo): Observable<Photo> {
        return withNotify(notifier, PhotoDao::class) {
            Observables.create<Int> {
                yieldReturn(photoDao.addPhoto(photo).toInt())
            }
        }
                .map {
                    Photo(
                            it,
                            photo.serverId,
                            photo.localUri,
                            photo.remoteUri,
                            photo.photoType,
                            photo.estateKey,
                            photo.estateId)
                }
                .subscribeOn(rxSchedulers.db)
                .observeOn(rxSchedulers.main)
    }

    /**
     * The three streams run side by side, and the merge completes only when all three complete. An
     * error in any one ends the merge, and the retry resubscribes all three, so every list is read
     * from the DAO again.
     */
    override fun syncPhotos(estateKey: Int, estateId: Int): Observable<EmptyResponse> {
        return Observable.merge(
                getPhotosForUpload(estateKey).switchMap { syncUploadPhotos(it, estateId) },
                getPhotosMarkedDelete(estateKey).switchMap { syncRemovedPhotos(it) },
                getPhotosMarkedUpdateType(estateKey).switchMap { syncPhotoStates(it) })
                // on error, resubscribe once the network is connected
                .retryWhen {
                    // Each error notification is turned into the connectivity stream filtered to
                    // CONNECTED, and every CONNECTED emission that passes triggers one
                    // resubscription.
                    it.flatMap {
                        rxNetwork.getConnectivityStatus().filter { it == RxNetwork.ConnectivityStatus.CONNECTED }
                    }
                }
    }

    /**
     * If getPhoto returns null, nothing is yielded, so neither the mark nor the removal happens
     * and no list is reloaded.
     */
    override fun removePhoto(photoKey: Int, estateKey: Int): Observable<List<Photo>> {
        return withNotify(notifier, PhotoDao::class) {
            Observables.create<Photo> {
                photoDao.getPhoto(photoKey)?.let { yieldReturn(it) }
            }
                    .switchMap {
                        // photos already on the server are only marked, local ones are removed at once
                        if (it.serverId != 0) {
                            photoDao.markPhotoDeleted(it.key)
                        } else {
                            photoDao.removePhoto(it.key)
                        }

                        // Observable.just runs the query when the switchMap lambda runs, so the
                        // list already reflects the mark or removal made above.
                        Observable.just(photoDao.getPhotos(estateKey))
                    }
        }
                .subscribeOn(rxSchedulers.db)
                .observeOn(rxSchedulers.main)
    }

    /**
     * Each of these three readers emits the DAO list as it stands when subscribed. That is why a
     * retry in syncPhotos picks up the current lists.
     */
    private fun getPhotosMarkedDelete(estateKey: Int): Observable<List<Photo>> {
        return Observables.create<List<Photo>> {
            yieldReturn(photoDao.getPhotosMarkedDelete(estateKey))
        }
                .subscribeOn(rxSchedulers.db)
                .observeOn(rxSchedulers.main)
    }

    private fun getPhotosMarkedUpdateType(estateKey: Int): Observable<List<Photo>> {
        return Observables.create<List<Photo>> {
            yieldReturn(photoDao.getPhotosMarkedUpdateType(estateKey))
        }
                .subscribeOn(rxSchedulers.db)
                .observeOn(rxSchedulers.main)
    }

    private fun getPhotosForUpload(estateKey: Int): Observable<List<Photo>> {
        return Observables.create<List<Photo>> {
            yieldReturn(photoDao.getPhotosForUpload(estateKey))
        }
                .subscribeOn(rxSchedulers.db)
                .observeOn(rxSchedulers.main)
    }

    /**
     * Unlike the per-estate readers, this one covers every estate. It pairs each photo with the
     * Int that formRequestBody sends as ObjectID.
     */
    private fun getAllNotUploadedPhotos(): Observable<List<Pair<Photo, Int>>> {
        return Observables.create<List<Pair<Photo, Int>>> {
            yieldReturn(photoDao.getAllPhotosForUpload())
        }
                .subscribeOn(rxSchedulers.db)
                .observeOn(rxSchedulers.main)
    }

    /**
     * Uploads run concurrently through flatMap, and toList waits for all of them before emitting
     * one EmptyResponse. An empty list still emits one EmptyResponse. A single failed upload
     * errors the whole stream.
     */
    override fun uploadAllNotUploadedPhotos(): Observable<EmptyResponse> {
        return getAllNotUploadedPhotos()
                .switchMap { Observable.from(it) }
                .flatMap { pair ->
                    Timber.d("photo to Upload" + pair.first.toString())
                    restApi.addPhoto(formRequestBody(pair.first, pair.second))
                            .subscribeOn(rxSchedulers.network)
                            .observeOn(rxSchedulers.db)
                            .doOnError { Timber.e("Photo upload error, ${it.message}") }
                            .doOnNext { response ->
                                Timber.d("photo uploaded, id = ${response.data.id}, uri = ${response.data.uri}")
                                // The row receives the server id, the paired estate id and the
                                // remote uri returned by the server.
                                photoDao.updatePhoto(pair.first.key, response.data.id, pair.second, response.data.uri)
                            }
                }
                .toList()
                .map { EmptyResponse }
                .observeOn(rxSchedulers.main)
    }

    /**
     * A row is removed only after the server answers the delete. Because doOnNext sits before
     * observeOn, that removal runs on the thread that delivers the response.
     */
    private fun syncRemovedPhotos(photos: List<Photo>): Observable<EmptyResponse> {
        return Observable.from(photos)
                .flatMap { photo ->
                    restApi.deletePhoto(photo.estateId, photo.serverId)
                            .doOnNext { photoDao.removePhoto(photo.key) }
                            .subscribeOn(rxSchedulers.network)
                            .observeOn(rxSchedulers.db)
                }
                .toList()
                .map { EmptyResponse }
                .observeOn(rxSchedulers.main)
    }

    private fun syncPhotoStates(photos: List<Photo>): Observable<EmptyResponse> {
        return Observable.from(photos)
                .flatMap { photo ->
                    // The category goes to the server as the enum ordinal, so reordering PhotoType
                    // changes the value sent. updatePhoto with the photo's own ids clears its mark.
                    restApi.changePhotoCategory(photo.estateId, photo.serverId, photo.photoType.ordinal).subscribeOn(rxSchedulers.network)
                            .observeOn(rxSchedulers.db)
                            .doOnNext { photoDao.updatePhoto(photo.key, photo.serverId, photo.estateId, photo.remoteUri!!) }
                }
                .toList()
                .map { EmptyResponse }
                .observeOn(rxSchedulers.main)
    }

    /**
     * Unlike the other sync methods, this has no toList. It emits one EmptyResponse per uploaded
     * photo, and nothing at all for an empty list.
     */
    private fun syncUploadPhotos(photos: List<Photo>, estateId: Int): Observable<EmptyResponse> {
        return Observable.from(photos)
                .flatMap { photo ->
                    Timber.d("photo to Upload" + photo.toString())
                    restApi.addPhoto(formRequestBody(photo, estateId))
                            .subscribeOn(rxSchedulers.network)
                            .observeOn(rxSchedulers.db)
                            .doOnError { Timber.e("Photo upload error, ${it.message}") }
                            .doOnNext { response ->
                                Timber.d("photo uploaded, id = ${response.data.id}, uri = ${response.data.uri}")
                                photoDao.updatePhoto(photo.key, response.data.id, estateId, response.data.uri)
                            }
                }
                .map { EmptyResponse }
                .observeOn(rxSchedulers.main)
    }

    /**
     * The type change and the reload happen in one block on the db scheduler, so the returned list
     * already holds the new type.
     */
    override fun updatePhotoType(photoKey: Int, photoType: PhotoType, estateKey: Int): Observable<List<Photo>> {
        return Observables.create<List<Photo>> {
            photoDao.updatePhotoType(photoKey, photoType)
            yieldReturn(photoDao.getPhotos(estateKey))
        }
                .subscribeOn(rxSchedulers.db)
                .observeOn(rxSchedulers.main)
    }

    /**
     * The local uri is parsed and its path opened as a file. That file is sent as image/jpeg under
     * the part name "filename", keeping its own file name. Category carries the ordinal, so the
     * third PhotoType constant is sent as "2".
     */
    private fun formRequestBody(estatePhoto: Photo, objId: Int): RequestBody {
        val image = File(Uri.parse(estatePhoto.localUri).path)

        return MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ObjectID", objId.toString())
                .addFormDataPart("Category", estatePhoto.photoType.ordinal.toString())
                .addFormDataPart("filename", image.name, RequestBody.create(MediaType.parse("image/jpeg"), image))
                .build()
    }

}
