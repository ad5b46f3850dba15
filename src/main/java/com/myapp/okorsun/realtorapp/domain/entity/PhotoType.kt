package com.myapp.okorsun.realtorapp.domain.entity

import com.myapp.okorsun.realtorapp.R

/**
 * Типы фото объектов
 *
 * @property PLAN - планировка
 * @property HOUSE - дом
 * @property INTERIOR - интерьер
 * @property OTHER - любая другая фотка
 */
enum class PhotoType(val resName: Int) {
    /**
     * resName holds a string resource id, not text; it must be resolved through a Context to
     * display.
     */
    PLAN(R.string.photo_type_plan),
    HOUSE(R.string.photo_type_house),
    INTERIOR(R.string.photo_type_interior),
    OTHER(R.string.photo_type_other)
}
