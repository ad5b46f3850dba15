package com.myapp.okorsun.realtorapp.domain.entity

/**
 * Данные координат GPS
 *
 * @property latlng координаты объекта
 */
class GPSLocation(
    val latlng: String
)
