/*
 * Unchecked exception with no message or cause, so callers need not declare it.
 */
package com.myapp.okorsun.realtorapp.domain.entity.exceptions

class NoLineOfWorkProvidedException : RuntimeException()
