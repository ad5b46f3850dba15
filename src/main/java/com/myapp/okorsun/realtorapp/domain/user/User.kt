/*
 * Holds a user's name and an optional set of integer keys, and converts it to and from JSON with
 * Gson. JSON that fails to parse yields null.
 */
package com.myapp.okorsun.realtorapp.domain.user

import com.google.gson.Gson
import com.google.gson.JsonParseException

class User(val name: String, var objType: Set<Int>?) {

    companion object {

        fun fromJson(json: String): User? =
                try {
                    Gson().fromJson(json, User::class.java)
                } catch (e: JsonParseException) {
                    null
                }

    }

    fun toJson(): String = Gson().toJson(this)
}
