/*
 * Reply to adding an object: Gson fills the new object's ID and its update date into data.
 */
package com.myapp.okorsun.realtorapp.api.responce

import com.google.gson.annotations.SerializedName

class AddObjectResponse:Response(){
        var data: Data? = Data()

    class Data(){
        @SerializedName("ObjectID")
        var objectId:Int = 0

        @SerializedName("UpdateDate")
        var updateDate:String = ""
    }
}
