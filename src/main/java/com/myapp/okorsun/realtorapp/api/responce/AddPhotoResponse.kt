/*
 * Reply to adding a photo, giving the photo's id, its URL read from PhotoURL and its update date.
 */
package com.myapp.okorsun.realtorapp.api.responce

import com.google.gson.annotations.SerializedName

class AddPhotoResponse : Response() {
    var data: Data = Data()

    class Data() {
        var id: Int = 0

        @SerializedName("PhotoURL")
        var uri: String = ""

        @SerializedName("UpdateDate")
        var updateDate: String = ""
    }
}
