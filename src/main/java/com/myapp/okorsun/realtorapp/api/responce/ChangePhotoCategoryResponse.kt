/*
 * Reply to changing a photo's category. It has the same shape as the add-photo reply: id, URL from
 * PhotoURL and update date.
 */
package com.myapp.okorsun.realtorapp.api.responce

import com.google.gson.annotations.SerializedName

class ChangePhotoCategoryResponse : Response() {
    var data: Data = Data()

    class Data {
        var id: Int = 0

        @SerializedName("PhotoURL")
        var uri: String = ""

        @SerializedName("UpdateDate")
        var updateDate: String = ""
    }
}
