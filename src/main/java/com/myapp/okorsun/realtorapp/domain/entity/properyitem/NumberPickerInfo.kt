/*
 * Holds settings for a number picker: a title resource, bounds, step, start value and optional
 * extra text.
 */
package com.myapp.okorsun.realtorapp.domain.entity.properyitem

/**
 * extraInfoText has a default but the later startValue does not, so leaving out extraInfoText
 * means passing startValue by name.
 */
class NumberPickerInfo(
        val titleRes: Int,
        val minValue: Int,
        val maxValue: Int,
        val step: Int,
        val extraInfoText: String = "",
        val startValue: Int
)
