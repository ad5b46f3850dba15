/*
 * Base reply holding a result code read from resultCode, plus a message.
 */
package com.myapp.okorsun.realtorapp.api.responce

import com.google.gson.annotations.SerializedName

open class Response {
    @SerializedName("resultCode")
    var code: Int =0

    var message: String = ""
}
