package com.myapp.okorsun.realtorapp.domain.entity

/**
 * Модель тлеьшэ доступная при закачке записей (для закачки требуются не все данные)
 * @property key ключ в БД
 * @property id код внутри системы
 */
data class EstateUpload (
    val key:Int,
    val id: Int
)
