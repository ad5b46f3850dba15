/*
 * Posts the login, password and agency as form fields, with the locale as Accept-Language.
 * Wrapping the result in Response keeps the HTTP status, such as 401, visible to convertResponse.
 */
package com.myapp.okorsun.realtorapp.api

import com.myapp.okorsun.realtorapp.api.responce.LoginResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import rx.Observable

interface SignInRestApi {

    @FormUrlEncoded
    @POST("login")
    fun login(@Field("login") login: String, @Field("pass") pass: String,
              @Field("agency") agency: String,
              @Header("Accept-Language") locale: String): Observable<Response<LoginResponse>>
}
