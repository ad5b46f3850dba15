/*
 * Drives the screen for editing one estate, identified by key. It combines the estate stream from
 * EstateSyncManager with that estate's photo stream from PhotoManager, caches the latest pair in
 * estateModel and photos, and pushes them to the view whenever one is attached. User actions flow
 * back through it: saving, sending, archiving and deleting go through EstateSyncManager, while
 * photos picked from the gallery or taken with the camera come from router observables and are
 * added through PhotoManager. Two flags mark photo imports in progress, and while either is false,
 * save and send show a wait message instead of writing. Option and autocomplete lists for form
 * fields are built either from static subvalue lists or from DictionaryManager maps.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.os.Message
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.domain.DictionaryManager
import com.myapp.okorsun.realtorapp.domain.entity.EstateState
import com.myapp.okorsun.realtorapp.domain.entity.Photo
import com.myapp.okorsun.realtorapp.domain.entity.PhotoType
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItem
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemSubvalues
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.PropertyItemType
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.Subvalue
import com.myapp.okorsun.realtorapp.domain.entity.properyitem.SubvalueRes
import com.myapp.okorsun.realtorapp.domain.location.LocationManager
import com.myapp.okorsun.realtorapp.domain.location.LocationWithState
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManager
import com.myapp.okorsun.realtorapp.domain.managers.PhotoManager
import com.myapp.okorsun.realtorapp.presentation.base.MissingPermissionException
import com.myapp.okorsun.realtorapp.presentation.base.Presenter
import com.myapp.okorsun.realtorapp.presentation.estatedetail.item.PropertyGPSItem
import com.myapp.okorsun.realtorapp.presentation.estatelist.EstateListRouter
import com.myapp.okorsun.realtorapp.presentation.imageview.CustomGalleryRouter
import com.myapp.okorsun.realtorapp.presentation.imageview.GalleryActivityRouter
import com.myapp.okorsun.realtorapp.presentation.imageview.ImageViewRouter
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import rx.Observable
import rx.Subscription
import timber.log.Timber
import tk.dormenex.hepic.domain.RxSchedulers

/**
 * The key loads both the estate and its photos, and it also becomes estateKey on the Photo records
 * built in transform.
 */
@UiScope
class EditEstatePresenter @Inject constructor(
    private val locationManager: LocationManager,
    val dictionaryManager: DictionaryManager,
    private val context: Context,
    val estateState: EstateState,
    val isCreated: Boolean,
    val rxSchedulers: RxSchedulers,
    val photoManager: PhotoManager,
    val estateSyncManager: EstateSyncManager,
    val key: Int
) : Presenter<EditEstateView>() {

    /**
     * Stays null until the combined stream first emits; while it is null, the save, send and
     * photo-capture paths do nothing or just finish.
     */
    var estateModel: EstateModel? = null

    /**
     * Replaced as a whole on each emission; send and open-photo logic read this cached list rather
     * than querying PhotoManager.
     */
    var photos: List<Photo> = mutableListOf()

    /**
     * Set to false while a gallery selection is being imported, and set back to true on both
     * success and error, so a failed import does not block saving.
     */
    var isSendEnabledGallery = true

    /**
     * Camera counterpart of the gallery flag, with the same reset on success and error.
     */
    var isSendEnabledCamera = true

    init {
        val modelObservable = estateSyncManager.getEstate(key)
        val photoObservable = photoManager.getPhotos(key)
        // combineLatest emits nothing until both sources have emitted once, then emits a new pair
        // whenever either one changes; the subscription lives until DESTROY, so the cache keeps
        // updating while the view is detached.
        bindUntilEvent(Observable.combineLatest(modelObservable, photoObservable) { model, photoList -> model to photoList },
            Presenter.LifecycleEvent.DESTROY)
            .observeOn(rxSchedulers.main)
            .subscribe {
                estateModel = it.first
                photos = it.second
                // When no view is attached, the data is only cached, and onAttach replays it
                // later.
                if (hasView()) {
                    showData(it.first)
                    view.updatePhotos(it.second)
                }
            }
    }

    override fun onAttach() {
        // If nothing has arrived yet, nothing is shown here; the init subscription shows the data
        // on its first emission.
        estateModel?.let {
            showData(it)
            view.updatePhotos(photos)
        }
    }

    fun onConfigChanged(currentPhotoPosition: Int = 0) {
        // Empties the photo list right away; the delayed message below restores the cached list
        // about 100 ms later.
        view.updatePhotos(LinkedList<Photo>())
        // Photos are shown again shortly afterwards, back on the handler's thread
        val handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                view.updatePhotos(photos)
            }
        }
        // TimerTask runs on the Timer's own thread, so it only posts a message and the view is
        // updated from handleMessage.
        // The timer is cancelled once its task has run, so its thread ends.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                handler.sendEmptyMessage(0)
                timer.cancel()
            }
        }, 100L)
    }

    private fun showData(model: EstateModel) {
        view.showData(model.propertyItems)
        // The title text comes from the string resource id carried by the model's lineOfWork.
        view.setMyTitle(context.getString(model.lineOfWork.textRes))
    }

    /**
     * first() takes a single location. On success the view gets the location together with the
     * callback; on any error the callback gets NOTGIVEN, and the view asks for permission only
     * when the error is MissingPermissionException.
     */
    fun getLocation(callback: (PropertyGPSItem.LocationStatus) -> Unit) {
        subscribe(
            locationManager.getLocation().requirePermissions(ACCESS_FINE_LOCATION).first().oneTime(),
            onNext = { view: EditEstateView, location: LocationWithState -> view.setGPS(location, callback) },
            onError = { view, throwable ->
                if (throwable is MissingPermissionException) {
                    view.onPermissionNotGiven()
                }
                callback(PropertyGPSItem.LocationStatus.NOTGIVEN)
            })
    }

    /**
     * Saves without leaving the screen, and only for an editable estate; it marks needUpdate, then
     * subscribes with no handlers.
     */
    fun saveData() {
        if (isEditable()) {
            if (isSendEnabledGallery && isSendEnabledCamera) {
                estateModel?.let {
                    it.needUpdate = true
                    estateSyncManager.saveEstate(it).subscribe()
                }
            } else {
                view.showMessage(context.getString(R.string.edit_object_photo_loading_wait))
            }
        }
    }

    /**
     * Outcomes: no model loaded leads to finish; a non-editable estate finishes without saving; an
     * editable one with no import running saves, then finishes on emission; an import still
     * running shows the wait message and stays.
     */
    fun saveDataWithFinish() {
        estateModel?.let {
            if (isEditable()) {
                if (isSendEnabledGallery && isSendEnabledCamera) {
                    it.needUpdate = true
                    estateSyncManager.saveEstate(it).subscribe {
                        view.finish()
                    }
                } else {
                    view.showMessage(context.getString(R.string.edit_object_photo_loading_wait))
                }
            } else {
                view.finish()
            }
        } ?: view.finish()
    }

    private fun isNetworkOn(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Counts as offline when there is no active network, or when the active network reports it
        // is not connected.
        return !(cm.activeNetworkInfo == null || !cm.activeNetworkInfo.isConnected)
    }

    /**
     * Checks run in a fixed order: network, required fields (with photo presence taken from the
     * cached list), photo imports, then the photo-required rule. Only after all of them does it
     * save, open the estate list with this key as a string and finish. A save error shows the
     * throwable's message.
     */
    fun sendData() {
        if (!isNetworkOn()) {
            view.showMessage(context.getString(R.string.no_internet))
        } else if (estateModel != null) {
            estateModel?.let {
                // Photo presence is passed as a boolean; for example, an empty photos list passes
                // false.
                val status = it.getStatus(!photos.isEmpty())

                if (status == EstateModel.EstateInfoStatus.REQUIRED_INFO_NOT_PROVIDED) {
                    view.showMessage(context.getString(R.string.edit_object_not_all_info_provided) + ": " +
                      it.getNotProvidedFieldsNames(!photos.isEmpty(), context))
                } else if (isSendEnabledGallery && isSendEnabledCamera) {
                    // needUpdate is set before the photo-required check, so it stays set on the
                    // model even when that check stops the send.
                    it.needUpdate = true
                    if (photos.isEmpty() && it.isPhotoFieldRequired()) {
                        view.showMessage(context.getString(R.string.edit_object_not_all_info_provided) + ": " + "фото")
                    } else {
                        estateSyncManager.saveEstate(it).subscribe({
                            route<EstateListRouter> { openEstateList(keySync = key.toString()) }
                            view.finish()
                        }, { view.showMessage(it.message) })
                    }
                } else {
                    view.showMessage(context.getString(R.string.edit_object_photo_loading_wait))
                }
            }
        }
    }

    /**
     * The archive direction comes from estateState, not from the loaded model. After archiving, it
     * navigates to the errors-only list if the view shows only errors, else to the sent list
     * (drawer 2) if the estate was sent, else to the not-archived list. Unarchiving only logs, and
     * the caller can cancel through the returned Subscription.
     */
    fun moveObjectToOtherList(key: Int): Subscription {
        if (estateState.isArchive != EstateAttributes.ESTATE_ARCHIVE) {
            return estateSyncManager.archiveEstate(key).subscribe {
                Timber.e("is archive: ${it}")
                when {
                    view.isJustErrors -> {
                        route<EstateListRouter> { openEstateList(drawerPosition = 4, justErrors = true) }
                    }
                    estateState.isSend == EstateAttributes.ESTATE_SENT -> {
                        route<EstateListRouter> { openEstateList(isSend = EstateAttributes.ESTATE_SENT, drawerPosition = 2) }
                    }
                    else -> route<EstateListRouter> { openEstateList(EstateAttributes.ESTATE_NOT_ARCHIVE) }
                }
            }
        } else {
            return estateSyncManager.unarchive(key).subscribe {
                Timber.e("is archive: ${it}")
            }
        }
    }

    fun deleteObjectFromList(key: Int) {
        // Loads the estate to obtain its id, which delete needs along with the key; an error from
        // either step is shown as a message.
        estateSyncManager.getEstate(key).subscribe({
            estateSyncManager.delete(key, it.id).subscribe({}, { view.showMessage(it.message) })
        }, { view.showMessage(it.message) })
    }

    /**
     * The position is the index of the photo with the same key in the cached list, or -1 if no
     * photo matches.
     */
    fun openPhoto(photo: Photo) {
        route<ImageViewRouter> {
            openPhotoView(
                key,
                photos.indexOfFirst { it.key == photo.key },
                estateState.isArchive,
                estateState.isSend
            )
        }
    }

    fun openGallery() {
        route<GalleryActivityRouter> {
            openGallery(key, estateState.isArchive, estateState.isSend)
        }
    }

    /**
     * The flag is cleared when URIs arrive, before the estate is read; take(1) reads the estate
     * once to get its id. Because of switchMap, a newer selection drops an import still pending
     * from an earlier one.
     */
    fun choosePhoto() {
        route<CustomGalleryRouter> {
            choosePhotosFromCustomGallery().requirePermissions(READ_EXTERNAL_STORAGE)
                .doOnNext {
                    isSendEnabledGallery = false
                }
                .switchMap { uris ->
                    estateSyncManager.getEstate(key).take(1).switchMap { photoManager.addPhotos(transform(uris, it.id)) }
                }
                .subscribe({
                    Timber.d("photo added")
                    isSendEnabledGallery = true
                }, {
                    Timber.e("photo adding error ${it.message}")
                    isSendEnabledGallery = true
                })
        }
    }

    /**
     * Each URI becomes a new Photo with serverId and key 0 and type OTHER, in the same order; for
     * example, two URIs give two Photos tied to this key and to estateID.
     */
    internal fun transform(uris: List<Uri>, estateID: Int): List<Photo> {
        return uris.map { Photo(serverId = 0, key = 0, localUri = it.toString(), remoteUri = null, photoType = PhotoType.OTHER, estateKey = key, estateId = estateID) }
    }

    /**
     * The camera flag is cleared only inside switchMap, when a captured URI arrives. estateModel
     * must already be loaded by then, because addPhotoURI dereferences it with !!.
     */
    fun takePhoto() {
        route<CameraRouter> {
            takePhoto()
                .requirePermissions(WRITE_EXTERNAL_STORAGE)
                .switchMap {
                    isSendEnabledCamera = false
                    addPhotoURI(it.toString())
                }
                .subscribe({
                    Timber.d("photo added")
                    isSendEnabledCamera = true
                }, {
                    Timber.e("photo adding error ${it.message}")
                    isSendEnabledCamera = true
                })
        }
    }

    internal fun addPhotoURI(uri: String): Observable<Photo> {
        Timber.i("addPhotoURI called")
        return photoManager.addPhoto(Photo(serverId = 0, key = 0, localUri = uri, remoteUri = null, photoType = PhotoType.OTHER, estateKey = estateModel!!.key,
            estateId = estateModel!!.id))
    }

    /**
     * Static resource lists are numbered by position, starting at 0, while dictionary maps keep
     * their own ids; any type not listed throws UnsupportedOperationException.
     */
    fun getExpandableOptionsList(propertyItem: PropertyItem): List<Subvalue> {
        return when (propertyItem.type) {
            PropertyItemType.ELECTRONICS -> PropertyItemSubvalues.electronics.toSubvalue()
            PropertyItemType.FURNITURE -> PropertyItemSubvalues.furniture.toSubvalue()
            PropertyItemType.OWNERDOCSONE -> dictionaryManager.getDocuments().toSubvalue()
            PropertyItemType.RENOVATIONLIST -> PropertyItemSubvalues.renovation.toSubvalue()
            PropertyItemType.BUILDINGTYPE -> dictionaryManager.getBuildingType().toSubvalue()
            PropertyItemType.WALLSTYPE -> dictionaryManager.getBuildingKind().toSubvalue()
            PropertyItemType.FOND -> PropertyItemSubvalues.fond.toSubvalue()
            PropertyItemType.ENTERANCESEPARATE -> PropertyItemSubvalues.enteranceSeparate.toSubvalue()
            PropertyItemType.PAYFORM -> PropertyItemSubvalues.payForm.toSubvalue()
            PropertyItemType.OWNERTYPE -> PropertyItemSubvalues.ownerType.toSubvalue()
            PropertyItemType.PROFILE -> dictionaryManager.getProfile().toSubvalue()
            PropertyItemType.LANDPURPOSE -> dictionaryManager.getLandUse().toSubvalue()
            PropertyItemType.LANDWATERSUPPLY -> dictionaryManager.getWatterSupply().toSubvalue()
            PropertyItemType.LANDGASSUPPLY -> dictionaryManager.getGasSupply().toSubvalue()
            PropertyItemType.PARTICIPANTSTATUS -> dictionaryManager.getLandEnviroment().toSubvalue()
            PropertyItemType.ROADNEABY -> dictionaryManager.getApproach().toSubvalue()
            PropertyItemType.DIRECTION -> dictionaryManager.getDirectionId().toSubvalue()
            PropertyItemType.ROOFTYPE -> dictionaryManager.getRoofKind().toSubvalue()
            PropertyItemType.FLOOR -> PropertyItemSubvalues.floor.toSubvalue()
            PropertyItemType.PRICEFORWHAT -> PropertyItemSubvalues.priceForWhat.toSubvalue()
            PropertyItemType.PRICECURENCY -> PropertyItemSubvalues.currency.toSubvalue()
            else -> throw UnsupportedOperationException("options list can't be obtained for ${propertyItem.type}")
        }
    }

    /**
     * Only TOWN and STREET are supported; townId narrows the street matches and is ignored for
     * towns.
     */
    fun getAutoCompleteMap(propertyItem: PropertyItem, query: String?, townId: Int): List<Subvalue> {
        return when (propertyItem.type) {
            PropertyItemType.TOWN -> dictionaryManager.getFilteredTowns(query).toSubvalue()
            PropertyItemType.STREET -> dictionaryManager.getFilteredStreets(query, townId).toSubvalue()
            else -> throw UnsupportedOperationException("autocomplete can't be obtained for ${propertyItem.type}")
        }
    }

    /**
     * Before any lookup, either of the two fixed names returns 1 and a null or blank name returns
     * 0; any other name is looked up as a town or a street according to the item type.
     */
    fun getIdByName(propertyItem: PropertyItem, name: String?): Int? {
        if (name == "<неизвестная>" || name == "<невідома>")
            return 1
        if (name.isNullOrBlank())
            return 0
        return when (propertyItem.type) {
            PropertyItemType.TOWN -> dictionaryManager.getIdByTown(name)
            PropertyItemType.STREET -> dictionaryManager.getIdByStreet(name)
            else -> throw UnsupportedOperationException("autocomplete can't be obtained for ${propertyItem.type}")
        }
    }

    fun getIdByTown(town: String): Int {
        return dictionaryManager.getIdByTown(town)
    }

    fun getIdByStreet(street: String): Int? {
        return dictionaryManager.getIdByStreet(street)
    }

    /**
     * Labels are resolved through context, and ids follow list order; for example, three resources
     * give ids 0, 1 and 2.
     */
    private fun List<SubvalueRes>.toSubvalue() = mapIndexed { index, s -> Subvalue(context.getString(s.resName), index) }

    /**
     * Each map key becomes the id and each value the label, in the map's iteration order.
     */
    private fun Map<Int, String>.toSubvalue(): List<Subvalue> {
        val subvalues = mutableListOf<Subvalue>()
        for ((k, v) in this) {
            subvalues.add(Subvalue(v, k))
        }
        return subvalues
    }

    /**
     * Editable only while the estate is not archived and not sent; the save methods skip writing
     * otherwise.
     */
    fun isEditable() = estateState.isArchive == EstateAttributes.ESTATE_NOT_ARCHIVE && estateState.isSend != EstateAttributes.ESTATE_SENT
}
