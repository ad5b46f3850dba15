/*
 * Pairs a display name with an integer API value and compares instances by both, so equal pairs
 * match as set members and map keys.
 */
package com.myapp.okorsun.realtorapp.domain.entity.properyitem

class Subvalue(val name: String, val apiValue: Int) {

    override fun equals(other: Any?): Boolean {
        return other is Subvalue && name == other.name && apiValue == other.apiValue
    }

    override fun hashCode(): Int = 31 * name.hashCode() + apiValue

}
