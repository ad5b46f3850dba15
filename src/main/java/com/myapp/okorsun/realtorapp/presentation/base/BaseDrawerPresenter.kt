/*
 * Drives a navigation-drawer screen. While attached, it keeps a badge count of unarchived, unsent
 * estates that are missing required info. It also opens the estate lists, the sign-in screen after
 * logout, and a periodic version prompt. Navigation goes through routers cached per class in
 * routers, each attached to createdView when one exists; calls made while createdView is null are
 * queued in postponedRouterCalls instead of running. Results reach the screen only through the
 * BaseDrawerView methods.
 */
package com.myapp.okorsun.realtorapp.presentation.base

import com.myapp.okorsun.realtorapp.api.RestApi
import com.myapp.okorsun.realtorapp.api.exception.ApiException
import com.myapp.okorsun.realtorapp.api.exception.NetworkException
import com.myapp.okorsun.realtorapp.app.BaseException
import com.myapp.okorsun.realtorapp.domain.DictionaryManager
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManager
import com.myapp.okorsun.realtorapp.domain.storage.Storage
import com.myapp.okorsun.realtorapp.domain.user.UserManager
import com.myapp.okorsun.realtorapp.presentation.estatelist.EstateListRouter
import com.myapp.okorsun.realtorapp.presentation.start.SignInRouter
import timber.log.Timber
import tk.dormenex.hepic.domain.RxSchedulers
import java.util.Date

abstract class BaseDrawerPresenter<V : BaseDrawerView> constructor(private val restApi: RestApi, val dictionaryManager: DictionaryManager,val userManager: UserManager, val estateSyncManager: EstateSyncManager, private val rxSchedulers: RxSchedulers, private  val storage : Storage) : Presenter<V>(){

    override fun onAttach() {
        // Each emission is reduced to the number of unarchived, unsent estates whose status is
        // REQUIRED_INFO_NOT_PROVIDED, so three such estates out of ten give a badge of 3. The
        // subscription is bound to the DETACH event.
        bindUntilEvent(estateSyncManager.getEstates(EstateAttributes.ESTATE_NOT_ARCHIVE, EstateAttributes.ESTATE_NOT_SENT).map {
            it.filter { it.status == EstateModel.EstateInfoStatus.REQUIRED_INFO_NOT_PROVIDED }.count()
        }, LifecycleEvent.DETACH)
                .subscribe {
                    view.updateBadItemsCounte(it)
                }
    }

    fun startAllObjectsActivity(pos : Int){
        // Reuses the cached EstateListRouter or creates one by reflection, and attaches a new one
        // to the view only if createdView is set.
        var router:EstateListRouter = routers.getOrPut(EstateListRouter::class, { EstateListRouter::class.java.newInstance().also { createdView?.let { currentView -> attachRouter(it, currentView) } }})as EstateListRouter
        if(createdView!=null){
            router.openEstateList(EstateAttributes.ESTATE_NOT_ARCHIVE,EstateAttributes.ESTATE_NOT_SENT,pos, false, "",false)
        }else{
            Timber.w("user of rout when activity is destroyed")
            // Without a view, the call is stored as a closure over the same router and pos.
            postponedRouterCalls.add{router.openEstateList(EstateAttributes.ESTATE_NOT_ARCHIVE,EstateAttributes.ESTATE_NOT_SENT,pos, false, "",false)}
        }
    }

    fun startArchiveObjectsActivity(pos : Int){
        var router:EstateListRouter = routers.getOrPut(EstateListRouter::class, { EstateListRouter::class.java.newInstance().also { createdView?.let { currentView -> attachRouter(it, currentView) } }})as EstateListRouter
        if(createdView!=null){
            // The archived list passes 0 as its second argument rather than a sent filter.
            router.openEstateList(EstateAttributes.ESTATE_ARCHIVE,0,pos, false, "",false)
        }else{
            Timber.w("user of rout when activity is destroyed")
            postponedRouterCalls.add{router.openEstateList(EstateAttributes.ESTATE_ARCHIVE,0,pos, false, "",false)}
        }
    }

    fun startSentObjectsActivity(pos : Int){
        var router:EstateListRouter = routers.getOrPut(EstateListRouter::class, { EstateListRouter::class.java.newInstance().also { createdView?.let { currentView -> attachRouter(it, currentView) } }}) as EstateListRouter
        if(createdView!=null){
            router.openEstateList(EstateAttributes.ESTATE_NOT_ARCHIVE,EstateAttributes.ESTATE_SENT,pos, false,"",false)
        }else{
            Timber.w("user of rout when activity is destroyed")
            postponedRouterCalls.add{router.openEstateList(EstateAttributes.ESTATE_NOT_ARCHIVE,EstateAttributes.ESTATE_SENT,pos, false, "",false)}
        }
    }

    fun strartErrorsObjectsActivity(pos : Int){
        var router:EstateListRouter = routers.getOrPut(EstateListRouter::class, { EstateListRouter::class.java.newInstance().also { createdView?.let { currentView -> attachRouter(it, currentView) } }})as EstateListRouter
        if(createdView!=null){
            // These are the same filters as startAllObjectsActivity, differing only in the fourth
            // argument being true.
            router.openEstateList(EstateAttributes.ESTATE_NOT_ARCHIVE,EstateAttributes.ESTATE_NOT_SENT,pos, true,"",false)
        }else{
            Timber.w("user of rout when activity is destroyed")
            postponedRouterCalls.add{router.openEstateList(EstateAttributes.ESTATE_NOT_ARCHIVE,EstateAttributes.ESTATE_NOT_SENT,pos, true,"",false)}
        }
    }

    fun setUser(){
        userManager.user.subscribe{
            // Shows every user the stream emits; a null value throws at the non-null assertion.
            view.showUser(it!!)
        }

    }

    fun logOut(){
        // userManager.logOut runs only for an item the logout request emits.
        val logoutRes =restApi.logout().doOnNext({userManager.logOut()})
        // The request runs on the network scheduler and is handled on the main one. The callback
        // ignores both arguments and routes to sign-in.
        subscribe(logoutRes.subscribeOn(rxSchedulers.network).observeOn(rxSchedulers.main).oneTime(), { _, _ ->
            var router=routers.getOrPut(SignInRouter::class, {
                SignInRouter::class.java.newInstance().also { createdView?.let { currentView -> attachRouter(it, currentView) } }
            }) as SignInRouter
            if(createdView!=null){
                router.openSignIn()
            }else{
                Timber.w("user of rout when activity is destroyed")
                postponedRouterCalls.add{router.openSignIn()}
            }
        })
    }

    fun getNavErrorsBadge()="0"

    private fun processError(t: Throwable, view : BaseDrawerView){
        Timber.e(t, "sign in error")
        // when takes the first matching branch, so ApiException and NetworkException are tested
        // before BaseException; any other throwable is only logged.
        when (t) {
            is ApiException -> {
                view.showMessage(t.message)
            }

            is NetworkException -> {
                view.showMessage("No internet connection")
            }

            is BaseException -> {
                view.showMessage(t.message)
            }
        }
    }

    fun checkVersion() {
        val previousVersionRequest = storage.readString("update_time")
        // time in minutes
        val timeCurrent = Date().time / 1000 / 60
        // Compares minutes since the epoch with the stored value, and checks when none is stored
        // or more than 179 minutes have passed. For example, stored 1000 with now 1180 checks, but
        // now 1179 does not.
        if (previousVersionRequest.isEmpty() || timeCurrent.toInt() - previousVersionRequest.toInt() > 179) {
            // The time is saved before the request, so a failed check still waits the full
            // interval.
            storage.writeString("update_time", timeCurrent.toString())
            estateSyncManager.checkVersion().subscribe({
                // A response without data shows no dialog.
                if (it.data!=null)
                    view.showVersionDialog(it.data.text, it.data.url )
            }, {
                // version check failures are ignored
            })
        }
    }

}
