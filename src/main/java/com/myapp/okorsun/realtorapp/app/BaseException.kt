/*
 * Base exception whose message is a required, non-null string.
 */
package com.myapp.okorsun.realtorapp.app

open class BaseException(override val message: String) : Exception(message)
