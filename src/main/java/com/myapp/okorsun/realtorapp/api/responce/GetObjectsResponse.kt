/*
 * Objects list reply: each object is a free-form map from keys to values. The objType table stays
 * null when absent.
 */
package com.myapp.okorsun.realtorapp.api.responce

import com.google.gson.annotations.SerializedName

class GetObjectsResponse: Response(){
    var data: Data = Data()

    class Data{
        var objects: List<Map<String, Any>> = listOf()

        @SerializedName("objType")
        var lineOfWork: Map<Int,String>? = null
    }
}
