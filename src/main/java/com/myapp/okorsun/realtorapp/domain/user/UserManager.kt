/*
 * Session contract covering login and logout, reactive access to the stored token and user, and
 * getting or setting line-of-work keys.
 */
package com.myapp.okorsun.realtorapp.domain.user

import rx.Observable

interface UserManager {

    val isLoggedIn : Boolean
    fun login(login: String, pass: String): Observable<User?>
    fun logOut()
    val token: Observable<String>
    val user: Observable<User?>
    val userName: String

    fun getLineOnWork(): Set<Int>?
    fun setLineOnWork(keys: Set<Int>?)
}
