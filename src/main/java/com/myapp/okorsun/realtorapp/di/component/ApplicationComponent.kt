/*
 * Application-scoped Dagger component built from ApplicationModule. Its provision methods expose
 * shared objects: storage, the REST client, schedulers, system services, managers and a
 * photo-loading subject. Screen components that list it as a dependency can only inject what these
 * methods expose.
 */
package com.myapp.okorsun.realtorapp.di.component

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import com.myapp.okorsun.realtorapp.api.RestApi
import com.myapp.okorsun.realtorapp.di.AppScope
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule
import com.myapp.okorsun.realtorapp.domain.DictionaryManager
import com.myapp.okorsun.realtorapp.domain.db.DatabaseHelper
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManager
import com.myapp.okorsun.realtorapp.domain.managers.PhotoManager
import com.myapp.okorsun.realtorapp.domain.storage.Storage
import com.myapp.okorsun.realtorapp.domain.user.UserManager
import dagger.Component
import rx.subjects.PublishSubject
import tk.dormenex.hepic.domain.RxSchedulers

@AppScope
@Component(modules = [ApplicationModule::class])
interface ApplicationComponent {
    fun storage(): Storage
    fun context(): Context
    fun restApi(): RestApi
    fun rxSchedulers(): RxSchedulers
    /**
     * The Android system LocationManager, distinct from the domain LocationManager that
     * EditEstateActivityComponent exposes.
     */
    fun locationManager(): LocationManager
    fun connectivityManager(): ConnectivityManager
    fun dictionaryManager(): DictionaryManager
    fun dbHelper(): DatabaseHelper
    fun userManager(): UserManager
    fun estateSyncManager(): EstateSyncManager
    fun photoManager(): PhotoManager
    /**
     * A PublishSubject of Int: subscribers receive only items emitted after they subscribe.
     */
    fun photoLoadingSubject(): PublishSubject<Int>
}
