/*
 * Declares the Retrofit endpoints for realtor objects, their photos, dictionaries, FAQ, version
 * check and logout. Each one is a POST whose path is relative to the Retrofit base URL, and each
 * returns an RxJava Observable of its response type. Form-encoded methods send their arguments as
 * named fields. The others send either no parameters or a body built by the caller.
 */
package com.myapp.okorsun.realtorapp.api

import com.myapp.okorsun.realtorapp.api.responce.AddObjectResponse
import com.myapp.okorsun.realtorapp.api.responce.AddPhotoResponse
import com.myapp.okorsun.realtorapp.api.responce.ChangePhotoCategoryResponse
import com.myapp.okorsun.realtorapp.api.responce.CheckVersionResponse
import com.myapp.okorsun.realtorapp.api.responce.DeleteObjectResponse
import com.myapp.okorsun.realtorapp.api.responce.DeletePhotoResponse
import com.myapp.okorsun.realtorapp.api.responce.DictionaryResponce
import com.myapp.okorsun.realtorapp.api.responce.FAQResponse
import com.myapp.okorsun.realtorapp.api.responce.GetByCodeResponse
import com.myapp.okorsun.realtorapp.api.responce.GetObjectsResponse
import com.myapp.okorsun.realtorapp.api.responce.LogoutResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface RestApi {
    /**
     * The caller builds the whole body, including its content type and every part, before this is
     * called.
     */
    @POST("object_photo")
    fun addPhoto(@Body body: RequestBody): Observable<AddPhotoResponse>

    /**
     * Moves one photo of an object into another category, identified by its integer id and sent as
     * the ObjectID, id and Category fields.
     */
    @FormUrlEncoded
    @POST("category")
    fun changePhotoCategory(@Field("ObjectID") objectId: Int, @Field("id") photoId: Int, @Field("Category") category: Int): Observable<ChangePhotoCategoryResponse>

    @POST("check_version")
    fun checkVersion(): Observable<CheckVersionResponse>

    @FormUrlEncoded
    @POST("delete")
    fun deleteObject(@Field("ObjectID") id: Int): Observable<DeleteObjectResponse>

    @FormUrlEncoded
    @POST("delete_object_photo")
    fun deletePhoto(@Field("ObjectID") objectId: Int, @Field("id") photoId: Int): Observable<DeletePhotoResponse>

    @POST("dictionary")
    fun dictionary(): Observable<DictionaryResponce>

    @FormUrlEncoded
    @POST("get_by_code")
    fun getByCode(@Field("ObjectCode") code: String): Observable<GetByCodeResponse>

    @POST("faq")
    fun getFAQ(): Observable<FAQResponse>

    /**
     * Returns the objects selected by the integer Status form field.
     */
    @FormUrlEncoded
    @POST("get_object")
    fun getObjects(@Field("Status") status: Int): Observable<GetObjectsResponse>

    @POST("exit")
    fun logout(): Observable<LogoutResponse>

    /**
     * Each data entry is sent as an extra form field next to ObjectID, so a map key named ObjectID
     * would send that field twice.
     */
    @FormUrlEncoded
    @POST("object")
    fun updateObject(@Field("ObjectID") id: Int, @FieldMap data: Map<String, String>): Observable<AddObjectResponse>
}
