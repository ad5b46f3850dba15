/*
 * Exception carrying a numeric code. Its message defaults to the cause's message. Equality and
 * hash depend only on the class and the code.
 */
package com.myapp.okorsun.realtorapp.api.exception

class ApiException(
        val code: Int = -1,
        override val cause: Throwable? = null,
        override val message: String = cause?.message ?: "") :
        Exception("message= \"$message\", code=$code", cause) {

    /**
     * Two instances with code 404 but different messages compare equal and both hash to 404.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as ApiException
        return code == other.code
    }

    override fun hashCode(): Int {
        return code
    }

    override fun toString(): String {
        return "ApiException(code=$code, cause=$cause, message='$message')"
    }


}
