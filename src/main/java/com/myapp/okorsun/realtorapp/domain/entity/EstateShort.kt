package com.myapp.okorsun.realtorapp.domain.entity

import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel

/**
 * Данные объекта, используемые списком для отображения в viewholder
 *
 * @property key ключ в БД
 * @property searchData поле содержит улицу/дом для поиска в списке
 * @property status статус элемента списка [EstateModel.EstateInfoStatus]
 * @property lineOfWork линия работы
 * @property isSent признак отправки [EstateAttributes]
 * @property hasPhoto признак наличия фото
 */
data class EstateShort (
    val key:Int,
    val searchData:String,
    val status: EstateModel.EstateInfoStatus,
    val lineOfWork:String,
    val date: String?,
    val isSent: Int = EstateAttributes.ESTATE_SENT,
    val hasPhoto: Int
)
