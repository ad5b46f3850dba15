/*
 * Drives the estate list screen: it loads the locally stored estates, downloads dictionaries and
 * the FAQ when they are missing, runs a server sync, and then publishes the resulting list to the
 * view. On attach, several subjects are bound to view setters until detach, so background steps
 * report titles, progress, photo counts and UI lock state only through these subjects. Each estate
 * list, local or synced, goes through dataSubject and is then combined with the latest search text
 * before view.swapData. The remaining methods handle user actions: create, archive toggling,
 * delete, open, logout and the sync key set kept in Storage under KEY_SYNC.
 */
package com.myapp.okorsun.realtorapp.presentation.estatelist

import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.api.RestApi
import com.myapp.okorsun.realtorapp.di.UiScope
import com.myapp.okorsun.realtorapp.domain.DictionaryManager
import com.myapp.okorsun.realtorapp.domain.entity.EstateState
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import com.myapp.okorsun.realtorapp.domain.entity.estate.LineOfWorkType
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManager
import com.myapp.okorsun.realtorapp.domain.storage.Storage
import com.myapp.okorsun.realtorapp.domain.user.UserManager
import com.myapp.okorsun.realtorapp.presentation.base.BaseDrawerPresenter
import com.myapp.okorsun.realtorapp.presentation.base.Presenter
import com.myapp.okorsun.realtorapp.presentation.estatedetail.EditEstateRouter
import com.myapp.okorsun.realtorapp.presentation.estatelist.item.ApartmentSwipeItem
import com.myapp.okorsun.realtorapp.presentation.start.SignInRouter
import java.util.Date
import javax.inject.Inject
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import timber.log.Timber
import tk.dormenex.hepic.domain.RxSchedulers

@UiScope
class EstateListPresenter
@Inject constructor(userManager: UserManager,
                    val rxSchedulers: RxSchedulers,
                    val restApi: RestApi,
                    estateSyncManager: EstateSyncManager,
                    val estateState: EstateState,
                    val photoLoadingSubject: PublishSubject<Int>,
                    dictionaryManager: DictionaryManager,
                    val storage: Storage)
    : BaseDrawerPresenter<EstateListView>(restApi, dictionaryManager, userManager, estateSyncManager, rxSchedulers, storage) {

    // KEY_SYNC is the storage key for the set of estate keys waiting to be marked sent;
    // KEY_SYNC_NONE is the value that tells initSyncKeys to add nothing.
    companion object {
        var KEY_SYNC = "key_sync"
        var KEY_SYNC_NONE = ""
    }

    private val searchSubject = PublishSubject.create<String>()

    // A BehaviorSubject keeps the last list, so the search combiner can show it again without
    // reloading.
    private val dataSubject = BehaviorSubject.create<List<ApartmentSwipeItem>>()
    internal val loadingTitleSubject = PublishSubject.create<String>()
    // Receives one 1 per loaded photo from photoLoadingSubject; the scan below turns these into a
    // running total.
    private val loadingMessageSubject = PublishSubject.create<Int>()
    internal val loadingProgressSubject = PublishSubject.create<Int>()
    private val uiEnabledSubject = PublishSubject.create<Boolean>()
    // Holds the view's sync keys for a single sync pass; it is replaced at sync start and cleared
    // after the keys are processed.
    internal var syncKeys: HashSet<String> = hashSetOf()
    private lateinit var interactor: EstateListDrawerInteractor

    init {
        interactor = EstateListDrawerInteractorImpl()
    }

    override fun onAttach() {
        super.onAttach()

        // Errors are rethrown on the main thread because these subjects only carry UI text and are
        // not expected to fail.
        bindUntilEvent(loadingTitleSubject.observeOn(rxSchedulers.main), Presenter.LifecycleEvent.DETACH)
                .subscribe({ view.setLoadingTitle(it) },
                        { throw it })

        // scan keeps a running total of the 1s, so the message shows how many photos have loaded
        // so far. onBackpressureDrop discards totals the main thread can't keep up with.
        bindUntilEvent(loadingMessageSubject
                .scan { total, count -> total + count }
                .onBackpressureDrop()
                .observeOn(rxSchedulers.main), Presenter.LifecycleEvent.DETACH)
                .subscribe({ view.setMessage("Загрузка фото (" + it + ")") }, { throw it })

        bindUntilEvent(loadingProgressSubject
                .onBackpressureDrop()
                .observeOn(rxSchedulers.main), Presenter.LifecycleEvent.DETACH)
                .subscribe({ view.setLoadingProgress(it) }, { throw it })

        bindUntilEvent(uiEnabledSubject.observeOn(rxSchedulers.main), Presenter.LifecycleEvent.DETACH)
                .subscribe({ view.isUiEnabled = it })


        // 1 counts one photo, Integer.MAX_VALUE re-enables the UI, and any other value switches
        // the progress indicator to rotation style.
        bindUntilEvent(photoLoadingSubject.observeOn(rxSchedulers.main), Presenter.LifecycleEvent.DETACH)
                .subscribe {
                    when {
                        it == 1 -> loadingMessageSubject.onNext(it)
                        it == Integer.MAX_VALUE -> uiEnabledSubject.onNext(true)
                        else -> view.setProgressStyleRotation()
                    }
                }

        // mergeDelayError emits the first local list as soon as it is read, then whatever the sync
        // chain emits, and delays an error until both sources finish so the local list still
        // reaches the view.
        bindUntilEvent(Observable.mergeDelayError(
                estateSyncManager.getEstates(estateState.isArchive, estateState.isSend).take(1)
                        .subscribeOn(rxSchedulers.db)
                        .observeOn(rxSchedulers.main),
                Observable.just(dictionaryManager.isDictionaryLoaded())
                        .doOnNext {
                            // Locks the UI while the dictionary still has to be downloaded and
                            // unlocks it at once when it is already loaded.
                            uiEnabledSubject.onNext(it)
                        }
                        .subscribeOn(rxSchedulers.main)
                        .observeOn(rxSchedulers.network)
                        .switchMap { isLoaded ->
                            if (isLoaded)
                                // With the dictionary present, the download is skipped and the
                                // chain goes straight to sync.
                                Observable.just(true)
                            else {
                                // The doOnNext steps run in order on one response, and each posts
                                // its title before filling its part, so the view shows which part
                                // is loading while loadingProgressSubject reports progress.
                                restApi.dictionary()
                                        .subscribeOn(rxSchedulers.network)
                                        .doOnNext {
                                            loadingTitleSubject.onNext(view.appContext.getString(R.string.loading_dictionary))
                                            dictionaryManager.fillTownStreet(it.data.townStreet, loadingProgressSubject)
                                        }
                                        .doOnNext {
                                            loadingTitleSubject.onNext(view.appContext.getString(R.string.loading_street))
                                            dictionaryManager.fillStreetData(it.data.street, loadingProgressSubject)
                                        }
                                        .doOnNext {
                                            loadingTitleSubject.onNext(view.appContext.getString(R.string.loading_town))
                                            dictionaryManager.fillTownData(it.data.town, loadingProgressSubject)
                                        }
                                        .doOnNext {
                                            loadingTitleSubject.onNext(view.appContext.getString(R.string.loading_dictionary))
                                            dictionaryManager.saveAllSubvalues(it.data)
                                        }
                                        .doOnNext {
                                            // The FAQ is requested only after the dictionary parts
                                            // are saved, and the chain emits true once it is
                                            // stored.
                                            loadingTitleSubject.onNext(view.appContext.getString(R.string.loading_faq))
                                        }
                                        .switchMap { restApi.getFAQ() }
                                        .doOnNext { dictionaryManager.setFaq(it.data) }
                                        .map { true }
                            }
                        }
                        .doOnNext { uiEnabledSubject.onNext(it) }
                        .observeOn(rxSchedulers.network)
                        .doOnNext {
                            // syncKeys is taken from the view at this point, so keys added during
                            // the sync belong to the next pass.
                            view.startSyncNotification()
                            syncKeys = view.keysSync
                            Timber.d("Start sync $syncKeys")
                        }
                        .switchMap { estateSyncManager.sync(estateState) }
                        .doOnNext {
                            view.stopSyncNotification()
                            // Each key must parse as an Int; it is removed from storage only after
                            // setEstateSent emits. The in-memory set is cleared right away, so a
                            // failed mark leaves the key stored for a later pass.
                            if (syncKeys.isNotEmpty()) {
                                syncKeys.forEach {
                                    val key = it.toInt()
                                    estateSyncManager.setEstateSent(key)
                                            .subscribe {
                                                Timber.d("Item $syncKeys was sent")
                                                removeSyncKey(key)
                                            }
                                }
                                syncKeys.clear()
                            }
                            Timber.d("End sync " + syncKeys)
                            // checkDictionary may clear "building_kind" and attach the view again,
                            // or finish this screen.
                            checkDictionary()
                        }
                        .observeOn(rxSchedulers.main)
        )
                .doOnNext {
                    // The FAB is refreshed for every list, both local and synced.
                    Timber.d("sync test: data size = ${it.size}")
                    view.updateFAB()
                }
                .map { if (view.isJustErrors) it.filter { it.status == EstateModel.EstateInfoStatus.REQUIRED_INFO_NOT_PROVIDED } else it }
                .map {
                    // Each item's click opens the editor with a title taken from the estate's
                    // lineOfWork name through LineOfWorkType.valueOf, which throws on an unknown
                    // name.
                    it.map { estate -> ApartmentSwipeItem(estate, { id, estateState, justErrors -> openObject(id, estateState, view.appContext.getString(LineOfWorkType.valueOf(estate.lineOfWork).textRes), justErrors) }, view.isJustErrors) }
                }, Presenter.LifecycleEvent.DETACH
        )
                .subscribe(
                        {
                            // Only the search combiner below reads this list; the view never
                            // receives it directly.
                            dataSubject.onNext(it)
                        },
                        { error ->
                            Timber.e("${javaClass.simpleName} error: ${error.message}")
                            // The UI is unlocked on any error so the screen does not stay
                            // disabled.
                            uiEnabledSubject.onNext(true)
                            // A 401 is found by a substring match on the message; logout runs on
                            // the network scheduler, and only then is the sign-in screen opened.
                            if (error.message?.contains("401") == true) {
                                view.showMessage(view.appContext.getString(R.string.resing_in))
                                Observable.fromCallable { userManager.logOut() }.subscribeOn(rxSchedulers.network).observeOn(rxSchedulers.main)
                                        .subscribe { route<SignInRouter> { openSignIn() } }
                            }
                        },
                        { Timber.i("on completed") }
                )

        // startWith("") lets the full list appear before any search; otherwise items whose
        // searchData contains the text, ignoring case, are kept.
        bindUntilEvent(
                Observable.combineLatest(searchSubject.startWith(""), dataSubject) { search, list ->
                    if (search.isEmpty())
                        list
                    else
                        list.filter { it.shortEstate.searchData.contains(search, true) }
                }, Presenter.LifecycleEvent.DETACH
        ).subscribe({ view.swapData(it) }, { Timber.e(it.message) })

        if (view.isRestartedAfterCrash()) {
            view.showFatalErrorMessage()
        }
    }

    // Reads the stored set, adds keySync unless it equals KEY_SYNC_NONE, writes it back and
    // returns it; Storage.readSet must return a HashSet or the cast throws.
    fun initSyncKeys(keySync: String): HashSet<String> {
        val set = storage.readSet(KEY_SYNC) as HashSet
        if (keySync != KEY_SYNC_NONE) {
            set.add(keySync)
            storage.writeSet(KEY_SYNC, set)
        }
        return set
    }

    // Keys are stored as strings, so the Int is converted before removal; removing an absent key
    // leaves the set unchanged but still writes it.
    fun removeSyncKey(key: Int) {
        val set = storage.readSet(KEY_SYNC) as HashSet
        set.remove(key.toString())
        storage.writeSet(KEY_SYNC, set)
    }

    // Only the first id from createEstate is used, and the new object opens as not archived and
    // not sent, titled by the chosen line of work.
    fun createObject(lineOfWorkType: LineOfWorkType) {

        estateSyncManager.createEstate(lineOfWorkType)
                .take(1)
                .subscribe { id -> route<EditEstateRouter> { openObject(id, EstateAttributes.ESTATE_NOT_ARCHIVE, EstateAttributes.ESTATE_NOT_SENT, view.appContext.getString(lineOfWorkType.textRes), true, false) } }
    }

    // Toggles by the current list: in the archive list the estate is unarchived, otherwise it is
    // archived.
    fun moveObjectToOtherList(key: Int) =
            if (estateState.isArchive == EstateAttributes.ESTATE_ARCHIVE)
                estateSyncManager.unarchive(key).subscribe { Timber.e("is archive: " + it) }
            else estateSyncManager.archiveEstate(key).subscribe { Timber.e("is archive: " + it) }

    // The estate is loaded first because delete needs both the local key and the estate's own id;
    // errors from either step are shown as messages.
    fun deleteObjectFromList(key: Int) {
        estateSyncManager.getEstate(key).subscribe(
                {
                    estateSyncManager.delete(key, it.id).subscribe(
                            {},
                            { view.showMessage(it.message.toString()) }
                    )
                },
                { view.showMessage(it.message.toString()) }
        )
    }

    // Returns null when the user manager has no line of work; otherwise each server id becomes a
    // LineOfWorkType, and an unknown id throws.
    fun getUserLineOfWork() = userManager.getLineOnWork()?.map { getLineOfWorkFromId(it) }

    // Scans the enum values in order and returns the first whose serverId matches.
    private fun getLineOfWorkFromId(id: Int): LineOfWorkType {
        LineOfWorkType.values().forEach {
            if (it.serverId == id)
                return it
        }
        Timber.e("Not supported line of work(objType) Id")
        throw RuntimeException("Not supported line of work(objType) Id")
    }

    // Opens an existing object, passing the archive and sent flags of the given state to the
    // router.
    internal fun openObject(position: Int, state: EstateState, title: String, justErrors: Boolean) {
        route<EditEstateRouter> { openObject(position, state.isArchive, state.isSend, title, false, justErrors) }
    }

    // Sent takes precedence over archive: a sent estate gives 2 even when archived, an archived
    // unsent one gives 3, and anything else gives 1.
    private fun getState(): Int {
        return if (estateState.isSend == EstateAttributes.ESTATE_SENT) 2
        else if (estateState.isArchive == EstateAttributes.ESTATE_ARCHIVE) 3 else 1
    }

    fun search(newText: String) {
        searchSubject.onNext(newText)
    }

    // The time is counted in whole minutes since the epoch; a missing stored time clears
    // building_kind, finishes this screen and reopens the list.
    fun checkDictionary() {
        val updateTime = storage.readString("dictionary_update_time")
        val currentTime = (Date().time / 1000) / 60
        if (updateTime.isEmpty()) {
            storage.writeString("building_kind", "")
            view.finish()
            route<EstateListRouter> {
                openEstateList()
            }
            return
        }
        // Example: stored 1000 and current 8200 give 7200, which is greater than 7199, so the
        // dictionary marker is reset and the presenter reattaches; a stored value that is not
        // numeric makes toInt throw.
        if (currentTime.toInt() - updateTime.toInt() > 7199) {
            storage.writeString("building_kind", "")
            // Detaching first ends this attach's subscriptions, so onAttach does not run twice over.
            view.let { detach(); attach(it) }
        }
    }

    // Logout starts only after the interactor reports the device is online; otherwise the view
    // shows a no-internet toast.
    fun onLogoutConfirmed() {
        interactor.isOnline(object : EstateListDrawerInteractor.Actions {
            override fun onOnlineStatusRecieved(online: Boolean) {
                if (online) logOut()
                else view.showToast(R.string.no_internet)
            }
        })
    }
}
