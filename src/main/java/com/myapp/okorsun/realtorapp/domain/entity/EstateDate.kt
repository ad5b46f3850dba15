package com.myapp.okorsun.realtorapp.domain.entity

import com.google.gson.Gson

/**
 * отдельные даты объекта
 *
 * @property insert дата добавления
 * @property update дата обновления данных об объекте
 * @property send дата отправки данных
 */
class EstateDate(
    var insert: String="",
    var update: String="",
    var send: String="0000-00-00 00:00:00"
) {
    fun toJson(): String {
        return gson.toJson(this)
    }

    companion object {
        private val gson = Gson()
        /**
         * Every parameter has a default, so Gson uses the no-arg constructor, and keys missing
         * from the JSON keep these defaults.
         */
        fun fromJson(json: String): EstateDate {
            return gson.fromJson(json, EstateDate::class.java)
        }
    }
}
