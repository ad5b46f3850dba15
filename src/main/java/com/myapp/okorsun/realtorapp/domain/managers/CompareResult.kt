/*
 * Enum with two values, NOCHANGE and ALL, and no behaviour of its own.
 */
package com.myapp.okorsun.realtorapp.domain.managers

enum class CompareResult {
    NOCHANGE,
    ALL
}
