/*
 * Keeps local estate and photo storage in step with the remote API through RxJava 1 observables,
 * running DAO work on the db scheduler, network calls on the network scheduler and delivering
 * results on main. Reads are wrapped in withRefetch and status changes in notifier.notifyOnNext,
 * with EstateLock or SyncLock as the shared key between them. sync chains uploading pending
 * estates, syncing their photos, uploading leftover photos, fetching the server list, merging it
 * into the DAOs and emitting the refreshed list. Photo download progress goes out on
 * photoLoadingSubject as 0 at start, 1 per photo and Integer.MAX_VALUE at the end.
 */
package com.myapp.okorsun.realtorapp.domain.managers

import android.util.Log
import com.myapp.okorsun.realtorapp.api.RestApi
import com.myapp.okorsun.realtorapp.api.responce.GetByCodeResponse
import com.myapp.okorsun.realtorapp.domain.db.EstateDao
import com.myapp.okorsun.realtorapp.domain.db.PhotoDao
import com.myapp.okorsun.realtorapp.domain.db.converter.GetObjectsPhotoConverter
import com.myapp.okorsun.realtorapp.domain.entity.EmptyResponse
import com.myapp.okorsun.realtorapp.domain.entity.EstateShort
import com.myapp.okorsun.realtorapp.domain.entity.EstateState
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import com.myapp.okorsun.realtorapp.domain.entity.estate.LineOfWorkType
import com.myapp.okorsun.realtorapp.domain.managers.converter.EstateModelMapConverter
import com.myapp.okorsun.realtorapp.domain.managers.converter.GetObjectsEstateModelConverter
import com.myapp.okorsun.realtorapp.domain.user.UserManager
import com.myapp.okorsun.realtorapp.util.Notifier
import com.myapp.okorsun.realtorapp.util.YieldOnSubscribe
import com.myapp.okorsun.realtorapp.util.withRefetch
import javax.inject.Inject
import rx.Observable
import rx.subjects.PublishSubject
import timber.log.Timber
import tk.dormenex.hepic.domain.RxSchedulers

class EstateSyncManagerImpl @Inject constructor(
        private val estateDao: EstateDao,
        private val photoDao: PhotoDao,
        private val rxSchedulers: RxSchedulers,
        private val notifier: Notifier,
        private val restApi: RestApi,
        private val photoManager: PhotoManager,
        private val estateModelMapConverter: EstateModelMapConverter,
        private val getObjectsEstateModelConverter: GetObjectsEstateModelConverter,
        private val getObjectsPhotoConverter: GetObjectsPhotoConverter,
        private val photoDownloader: PhotoDownloader,
        private val photoLoadingSubject: PublishSubject<Int>,
        private val userManager: UserManager
) :
        EstateSyncManager {

    /**
     * Inserts a fresh EstateModel for the given line of work and emits the new row id as an Int;
     * any DAO exception ends the stream with onError.
     */
    override fun createEstate(estateType: LineOfWorkType) = Observable
            .create<Int> { subscriber ->
                val yielder = YieldOnSubscribe(subscriber)
                try {
                    yielder.yieldReturn(estateDao.addEstate(EstateModel.create(estateType)).toInt())
                    subscriber.onCompleted()
                } catch (e: Throwable) {
                    subscriber.onError(e)
                }
            }
            .subscribeOn(rxSchedulers.db)
            .observeOn(rxSchedulers.main)

    /**
     * Emits the stored model, or completes without a value when the key is absent; saveEstate
     * depends on that empty completion to choose an insert.
     */
    override fun getEstate(key: Int) =
            withRefetch(notifier, EstateLock::class) {
                Observable.create<EstateModel> { subscriber ->
                    val yielder = YieldOnSubscribe(subscriber)
                    try {
                        estateDao.getEstate(key)?.let {
                            yielder.yieldReturn(it)
                        }
                        subscriber.onCompleted()
                    } catch (e: Throwable) {
                        subscriber.onError(e)
                    }
                }
            }
                    .subscribeOn(rxSchedulers.db)
                    .observeOn(rxSchedulers.main)

    /**
     * Uses SyncLock, the same key that setEstateSent, archiveEstate and unarchive pass to
     * notifier.notifyOnNext.
     */
    override fun getEstates(isArchived: Int, isSent: Int) = withRefetch(notifier, SyncLock::class) {
        Observable.create<List<EstateShort>> { subscriber ->
            val yielder = YieldOnSubscribe(subscriber)
            try {
                yielder.yieldReturn(estateDao.getEstates(isArchived, isSent))
                subscriber.onCompleted()
            } catch (e: Throwable) {
                subscriber.onError(e)
            }
        }
    }
            .subscribeOn(rxSchedulers.db)
            .observeOn(rxSchedulers.main)

    /**
     * defer keeps the pending-upload query until subscription so it runs on the db scheduler; each
     * bundle is sent, its server objectId and updateDate are written back under the local key, and
     * its photos are synced against that server id. A response with null data throws and fails the
     * whole sync.
     */
    override fun sync(status: EstateState) = Observable.defer {
                Observable.from(estateDao.getEstateForUpload())
            }
            .subscribeOn(rxSchedulers.db)
            .map(estateModelMapConverter)
            .flatMap { uploadBundle ->
                restApi.updateObject(uploadBundle.id, uploadBundle.data)
                        .subscribeOn(rxSchedulers.network)
                        .observeOn(rxSchedulers.db)
                        .doOnNext { response ->
                            estateDao.updateEstateId(uploadBundle.key, response.data!!.objectId, response.data!!.updateDate)
                        }
                        .switchMap { response ->
                            photoManager.syncPhotos(uploadBundle.key, response.data!!.objectId)
                        }
            }
            .toList()
            .switchMap {
                // toList holds this step until every estate upload has finished; with nothing
                // pending it still receives an empty list and continues.
                photoManager.uploadAllNotUploadedPhotos()
            }
            .switchMap {
                // Fetches the server's objects for this status, whose merge into the DAOs happens
                // before the list is re-read below.
                restApi.getObjects(status.getState())
                        .subscribeOn(rxSchedulers.network)
                        .observeOn(rxSchedulers.db)
                        .doOnNext {

                            //Merge estates
                            val estates = it.data.objects.map { getObjectsEstateModelConverter(it) }
                            // The merge runs before getKeys so newly merged estates already have
                            // local keys in the lookup map.
                            estateDao.mergeEstates(estates, status.isArchive, status.isSend)
                            val estateKeys = estateDao.getKeys(status.isArchive, status.isSend)

                            estates.forEach { Log.d("logs", it.toString()) }
                            //Merge photos
                            it.data.objects.forEach {
                                // ObjectID is read as text and parsed, so "42" becomes 42 and
                                // looks up the local key; an object without a local key throws on
                                // !! and fails the sync.
                                photoDao.merge(getObjectsPhotoConverter(it, estateKeys[it["ObjectID"].toString().toInt()]!!), it["ObjectID"].toString().toInt())
                            }
                            // lineOfWork may be null, in which case null keys are passed on.
                            userManager.setLineOnWork(it.data.lineOfWork?.keys)
                        }
                        .switchMap {
                            // combineLatest needs one value from each source; downloadPhotos
                            // starts with EmptyResponse, so the merged list is emitted without
                            // waiting for downloads to finish.
                            Observable.combineLatest(getEstates(status.isArchive, status.isSend), downloadPhotos(), { it, _ -> it })
                        }
            }
            .observeOn(rxSchedulers.main)

    /**
     * Reads photos awaiting download, stores each downloaded local URI and reports progress, then
     * emits EmptyResponse at start and once more when all downloads end.
     */
    internal fun downloadPhotos() =
            Observable.defer {
                Observable.just(photoDao.getPhotosForDownload())
            }
                    .subscribeOn(rxSchedulers.db)
                    .doOnNext {
                        // The start signal is sent only when there is at least one photo to fetch.
                        if (it.isNotEmpty())
                            photoLoadingSubject.onNext(0)
                    }
                    .flatMap { list ->
                        photoDownloader.downloadPhotos(list)
                                .observeOn(rxSchedulers.db)
                                .doOnNext {
                                    // Stores the second value of each pair as the local URI for
                                    // the photo given by the first.
                                    photoDao.updateLocalUri(it.first, it.second)
                                }
                                .doOnNext {
                                    // One tick per downloaded photo, so a listener can count
                                    // completed downloads.
                                    photoLoadingSubject.onNext(1)
                                }
                    }
                    .toList()
                    .doOnNext {
                        try {
                            // Integer.MAX_VALUE marks the end of loading; an exception thrown by a
                            // subject observer here is ignored so the chain still completes.
                            photoLoadingSubject.onNext(Integer.MAX_VALUE)
                        } catch (e: Exception) {

                        }
                    }
                    .doOnError {
                        // The end marker is also sent on failure, so a listener sees loading
                        // finish either way.
                        photoLoadingSubject.onNext(Integer.MAX_VALUE)
                    }
                    .map { EmptyResponse }
                    .startWith(EmptyResponse)

    /**
     * Sets the sent flag, then emits the updated model, or nothing if the key is gone.
     */
    override fun setEstateSent(key: Int) = notifier.notifyOnNext(Observable.create<EstateModel> { subscriber ->
        val yielder = YieldOnSubscribe(subscriber)
        try {
            estateDao.setEstateSent(key)
            estateDao.getEstate(key)?.let { yielder.yieldReturn(it) }
            subscriber.onCompleted()
        } catch (e: Throwable) {
            subscriber.onError(e)
        }
    }, SyncLock::class)
            .subscribeOn(rxSchedulers.db)
            .observeOn(rxSchedulers.main)


    /**
     * Updates the row when getEstate finds it; when getEstate completes empty, inserts the model
     * instead, and emits the passed model in both cases.
     */
    override fun saveEstate(estate: EstateModel) = getEstate(estate.key)
            .doOnNext {
                estateDao.updateEstate(estate)
            }
            .map { estate }
            .switchIfEmpty(Observable.just(estate)
                    .doOnNext {
                        estateDao.addEstate(estate)
                    }
            )
            .subscribeOn(rxSchedulers.db)
            .observeOn(rxSchedulers.main)

    /**
     * Sets the archive flag to EstateAttributes.ESTATE_ARCHIVE and emits the re-read model, or
     * nothing if the key is gone.
     */
    override fun archiveEstate(key: Int) = notifier.notifyOnNext(Observable.create<EstateModel> { subscriber ->
        val yielder = YieldOnSubscribe(subscriber)
        try {
            estateDao.setArchive(key, EstateAttributes.ESTATE_ARCHIVE)
            estateDao.getEstate(key)?.let { yielder.yieldReturn(it) }
            subscriber.onCompleted()
        } catch (e: Throwable) {
            subscriber.onError(e)
        }
    }, SyncLock::class)
            .subscribeOn(rxSchedulers.db)
            .observeOn(rxSchedulers.main)

    /**
     * Same as archiveEstate but stores EstateAttributes.ESTATE_NOT_ARCHIVE.
     */
    override fun unarchive(key: Int) = notifier.notifyOnNext(Observable.create<EstateModel> { subscriber ->
        val yielder = YieldOnSubscribe(subscriber)
        try {
            estateDao.setArchive(key, EstateAttributes.ESTATE_NOT_ARCHIVE)
            estateDao.getEstate(key)?.let { yielder.yieldReturn(it) }
            subscriber.onCompleted()
        } catch (e: Throwable) {
            subscriber.onError(e)
        }
    }, SyncLock::class)
            .subscribeOn(rxSchedulers.db)
            .observeOn(rxSchedulers.main)


    /**
     * The local row is removed only after the server reply arrives; if the request fails, the
     * error is logged and the row stays.
     */
    override fun delete(key: Int, id: Int) = restApi.deleteObject(id)
            .subscribeOn(rxSchedulers.network)
            .observeOn(rxSchedulers.db)
            .doOnNext {
                estateDao.removeEstate(key)
            }
            .doOnError {
                Timber.e("Error deleting request : ${it.message}")
            }

    /**
     * Only fetches the object for the code; storing it is left to addEstateByCode.
     */
    override fun createEstateByCode(code: String) = restApi.getByCode(code)
            .subscribeOn(rxSchedulers.network)
            .observeOn(rxSchedulers.main)
            .doOnNext {
            }
            .doOnError {
                Timber.e("Error get by code request : ${it.message}")
            }
            .doOnCompleted {
            }

    /**
     * Converts the response objects but inserts only the first one and emits its row id; empty
     * data completes with no value.
     */
    override fun addEstateByCode(response: GetByCodeResponse) =Observable
            .create<Int> { subscriber ->
                val yielder = YieldOnSubscribe(subscriber)
                try {

                    val estates = response.data.map { getObjectsEstateModelConverter(it) }
                    if (estates.isNotEmpty()) {
                        yielder.yieldReturn(estateDao.addEstate(estates[0]).toInt())
                    }

                    subscriber.onCompleted()

                } catch (e: Throwable) {

                    subscriber.onError(e)
                }
            }
            .subscribeOn(rxSchedulers.db)
            .observeOn(rxSchedulers.main)

    /**
     * Returns the server version response on main, logging any error before passing it on.
     */
    override fun checkVersion() = restApi.checkVersion()
            .subscribeOn(rxSchedulers.network)
            .observeOn(rxSchedulers.main)
            .doOnNext {
            }
            .doOnError {
                Timber.e("Error check version request : ${it.message}")
            }
            .doOnCompleted {
            }

    /**
     * Key used only by getEstate, separating single-estate refetches from SyncLock list refetches.
     */
    private object EstateLock
    private object SyncLock
}
