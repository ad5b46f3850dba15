/*
 * Streams a photo download from a caller-supplied URL without buffering the whole body in memory.
 */
package com.myapp.okorsun.realtorapp.api

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url
import rx.Observable

interface GetPhotoRestApi {
    @Streaming
    @GET
    fun getPhoto(@Url url: String): Observable<ResponseBody>
}
