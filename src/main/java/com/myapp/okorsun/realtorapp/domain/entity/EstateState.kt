package com.myapp.okorsun.realtorapp.domain.entity

import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateAttributes

/**
 * состояние объекта ([EstateAttributes])
 */
class EstateState (
    val isArchive: Int,
    val isSend:Int
){
    /**
     * возвращает возможность редактировать объект (это возможно только в том случае,
     * когда архив - нет и отправлен - нет)
     * @return boolean
     */
    fun isEditable(): Boolean {
        return isArchive == EstateAttributes.ESTATE_NOT_ARCHIVE && isSend == EstateAttributes.ESTATE_NOT_SENT
    }

    /**
     * Возвращаем состояние: 2 - отправлен, 3 - архив, 1 - иначе
     * @return Int
     */
    fun getState():Int{
        // Sent is checked before archive, so an object both sent and archived reports 2, not 3.
        return when {
            isSend == EstateAttributes.ESTATE_SENT -> 2
            isArchive == EstateAttributes.ESTATE_ARCHIVE -> 3
            else -> 1
        }
    }
}
