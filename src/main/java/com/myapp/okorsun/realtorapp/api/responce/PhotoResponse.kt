/*
 * One photo record, which does not extend Response. It holds the ID, the owning object's ID, a
 * nullable category, the source URI and the date.
 */
package com.myapp.okorsun.realtorapp.api.responce

import com.google.gson.annotations.SerializedName

class PhotoResponse {
    var id: Int = 0

    @SerializedName("ObjectID")
    var objectId: Int = 0

    @SerializedName("Category")
    var category: String? = ""

    @SerializedName("Source")
    var uri: String = ""

    @SerializedName("PhotoDate")
    var date: String = ""
}
