/*
 * Login reply holding the user's token, the user's name and an optional objType table that stays
 * null when absent.
 */
package com.myapp.okorsun.realtorapp.api.responce

import com.google.gson.annotations.SerializedName

class LoginResponse : Response() {
    var data: Data = Data()

    class Data {

        @SerializedName("objType")
        var lineOfWork: Map<Int, String>? = null

        var userToken: String = ""

        var userName: String = ""
    }

}
