/*
 * Runs the settings screen's dictionary update and save location rows. It asks SettingsInteractor
 * through callbacks and then tells the view what to show. Choosing a location is a chain:
 * onSavePathChange() checks for external memory, reads the saved choice, gets the write permission
 * where needed and opens the picker. The picker's answer returns through
 * onSavePathChange(Boolean), which moves data only when the choice changed.
 */
package com.myapp.okorsun.realtorapp.presentation.settings

import android.os.Build
import com.myapp.okorsun.realtorapp.R
import com.myapp.okorsun.realtorapp.api.RestApi
import com.myapp.okorsun.realtorapp.domain.DictionaryManager
import com.myapp.okorsun.realtorapp.domain.entity.EstateState
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManager
import com.myapp.okorsun.realtorapp.domain.storage.Storage
import com.myapp.okorsun.realtorapp.domain.user.UserManager
import com.myapp.okorsun.realtorapp.presentation.base.Presenter
import com.myapp.okorsun.realtorapp.presentation.estatelist.item.ApartmentSwipeItem
import javax.inject.Inject
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import tk.dormenex.hepic.domain.RxSchedulers

class SettingsPresenter @Inject constructor(val userManager: UserManager,
                                            val rxSchedulers: RxSchedulers,
                                            val restApi: RestApi,
                                            val estateSyncManager: EstateSyncManager,
                                            val estateState: EstateState,
                                            val photoLoadingSubject: PublishSubject<Int>,
                                            val dictionaryManager: DictionaryManager,
                                            val storage: Storage) : Presenter<SettingsView>(){

    private val searchSubject = PublishSubject.create<String>()
    private val dataSubject = BehaviorSubject.create<List<ApartmentSwipeItem>>()
    private val loadingTitleSubject = PublishSubject.create<String>()
    private val loadingMessageSubject = PublishSubject.create<Int>()
    private val loadingProgressSubject = PublishSubject.create<Int>()
    private val uiEnabledSubject = PublishSubject.create<Boolean>()


    /**
     * Defaults to SettingsInteractorImpl; being an internal var, code in the same module can
     * replace it before these methods run.
     */
    internal var interactor: SettingsInteractor = SettingsInteractorImpl()


    /**
     * No request is made here: a true isNetworkOn clears the stored building_kind value and tells
     * the user the update comes soon, while false only shows the no-internet message.
     */
    fun onDictionariesUpdate(isNetworkOn: Boolean){
        if(isNetworkOn) {
            storage.writeString("building_kind","")
            view.showMessage(null,R.string.settings_updatewillbesoon)
        }else
            view.showMessage(null,R.string.no_internet)
    }

    fun onSavePathChange(){
        interactor.isExternalMemoryEnabled(object : SettingsInteractor.Action{
            override fun callback(isExternalEnabled: Boolean) {
                // Without external memory there is nothing to choose between, so the flow stops
                // with the no-SD-card message.
                if(!isExternalEnabled){
                    view.showMessage(null, R.string.no_sd_card)
                }else{
                    interactor.onGetSavedPath(object : SettingsInteractor.Action{
                        override fun callback(deviceMemoryPicked : Boolean) {
                            // Below Android 6.0 (API 23) the storage permission is granted at
                            // install, so the picker opens at once; from 6.0 on it is requested at
                            // runtime first.
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                view.showSavePathPicker(deviceMemoryPicked)
                            }else{
                                view.requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, object : SettingsView.RequestPermissionCallback{
                                    override fun granted() {
                                        view.showSavePathPicker(deviceMemoryPicked)
                                    }

                                    // If the permission is refused, the picker is not shown.
                                    override fun notGranted() {

                                    }
                                })
                            }
                        }
                    })
                }
            }
        })
    }

    fun onSavePathChange(deviceMemoryPicked : Boolean){
        interactor.onGetSavedPath(object : SettingsInteractor.Action{
            override fun callback(value: Boolean) {
                // Acts only on a real change: with device memory saved (true), picking true does
                // nothing, while picking false shows the loader, moves the data and relabels the
                // row.
                if(deviceMemoryPicked != value) {
                    view.setLoaderVisibility(true)
                    interactor.onSavePath(deviceMemoryPicked, object : SettingsInteractor.ActionEmpty{
                        override fun callback() {
                            // The dictionaries are loaded again into the moved database at the
                            // next list load.
                            storage.writeString("building_kind", "")
                            // The loader is hidden only in onSavePath's completion callback, so it
                            // stays up for the whole move.
                            view.setLoaderVisibility(false)
                            updateViewSavePathItemValue(deviceMemoryPicked)
                        }
                    })
                }
            }
        })
    }

    fun onUpdateItemValues(){
        interactor.onGetSavedPath(object : SettingsInteractor.Action{
            override fun callback(value: Boolean) {
                updateViewSavePathItemValue(value)
            }
        })
    }

    internal fun updateViewSavePathItemValue(deviceMemoryPicked : Boolean){
        if(deviceMemoryPicked){
            // Row 1 is the save path row, filled with a string resource and no literal text.
            view.setItemValue(1,null, R.string.device_memory)
        }else{
            view.setItemValue(1,null, R.string.sd_card)
        }

    }


}
