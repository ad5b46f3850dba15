/*
 * Reply to deleting a photo, whose data carries only the update date.
 */
package com.myapp.okorsun.realtorapp.api.responce

import com.google.gson.annotations.SerializedName

class DeletePhotoResponse : Response() {
    var data: Data = Data()

    class Data {

        @SerializedName("UpdateDate")
        var updateDate: String = ""
    }
}
