/*
 * Manages the signed-in session on top of Storage. Login calls the sign-in API, saves the returned
 * token and a JSON User under fixed keys, then re-reads that user from storage. Every other member
 * reads or rewrites the same USER entry, so isLoggedIn, userName and the line-of-work accessors
 * all depend on a stored user. Logout removes both keys, clears the default preferences, deletes
 * the database and clears Glide's disk cache.
 */
package com.myapp.okorsun.realtorapp.domain.user

import android.content.Context
import android.preference.PreferenceManager

import com.bumptech.glide.Glide
import com.myapp.okorsun.realtorapp.api.AGENCY
import com.myapp.okorsun.realtorapp.api.SignInRestApi
import com.myapp.okorsun.realtorapp.api.convertResponse
import com.myapp.okorsun.realtorapp.api.processErrorCode
import com.myapp.okorsun.realtorapp.api.responce.LoginResponse
import com.myapp.okorsun.realtorapp.domain.DictionaryManager
import com.myapp.okorsun.realtorapp.domain.db.getDBName
import com.myapp.okorsun.realtorapp.domain.storage.Storage

import java.util.Locale

import javax.inject.Inject

import rx.Observable

import tk.dormenex.hepic.domain.RxSchedulers

class UserManagerImpl @Inject constructor(private val signInApi: SignInRestApi, private val storage: Storage, private val rxSchedulers: RxSchedulers, private val dictionaryManager: DictionaryManager, private val context: Context) : UserManager {

    override val user: Observable<User?>
        get() = Observable.fromCallable { User.fromJson(storage.readString(USER)) }

    /**
     * Emits the stored token and completes, or fails with TokenMissingException when the value is
     * blank, so subscribers see a missing session as an error.
     */
    override val token: Observable<String>
        get() = Observable.create<String> { subscriber ->
            val token = storage.readString(TOKEN)
            if (!token.isBlank()) {
                subscriber.onNext(token)
                subscriber.onCompleted()
            } else {
                subscriber.onError(TokenMissingException())
            }
        }


    companion object {
        var TOKEN = "token"
            private set
        var USER = "user"
            private set
    }

    /**
     * Both writes happen upstream on the network scheduler; after observeOn, switchMap re-reads
     * the user from storage, so the emitted User is the one just saved. A null lineOfWork is
     * stored as null keys.
     */
    override fun login(login: String, pass: String): Observable<User?> {
        return signInApi.login(login, pass, AGENCY, Locale.getDefault().language).compose(convertResponse()).compose(processErrorCode())
                .doOnNext { loginResponse -> storage.writeString(TOKEN, loginResponse.data.userToken) }
                .doOnNext { loginResponse -> storage.writeString(USER, User(loginResponse.data.userName, loginResponse.data.lineOfWork?.keys).toJson()) }
                .subscribeOn(rxSchedulers.network)
                .observeOn(rxSchedulers.main)
                .switchMap { user }
    }

    /**
     * Builds the new User from the current userName, so it throws when no user is stored.
     */
    override fun setLineOnWork(keys: Set<Int>?) = storage.writeString(USER, User(userName, keys).toJson())

    override val isLoggedIn: Boolean
        get() = User.fromJson(storage.readString(USER)) != null


    override fun getLineOnWork(): Set<Int>? {
        val user = User.fromJson(storage.readString(USER))
        return user?.objType
    }

    override val userName: String
        get() {
            // Throws NullPointerException when no user is stored or the stored JSON fails to
            // parse.
            val user = User.fromJson(storage.readString(USER))
                    ?: throw NullPointerException()
            return user.name
        }

    /**
     * Glide requires clearDiskCache to run off the main thread, so the caller's thread matters
     * here.
     */
    override fun logOut() {
        storage.removeString(USER)
        storage.removeString(TOKEN)
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit()
        context.deleteDatabase(getDBName(context, null))
        Glide.get(context).clearDiskCache()
    }

    private class TokenMissingException : Exception("No token in Storage")

}
