/*
 * Exception wrapping a cause, which takes the cause's message when none is given.
 */
package com.myapp.okorsun.realtorapp.api.exception

class NetworkException(override val cause: Throwable? = null, override val message: String = cause?.message ?: ""
) : Exception(message, cause)
