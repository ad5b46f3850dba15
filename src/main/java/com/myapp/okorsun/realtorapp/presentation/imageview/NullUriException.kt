/*
 * Exception with the fixed message "uri is null", built on BaseException.
 */
package com.myapp.okorsun.realtorapp.presentation.imageview

import com.myapp.okorsun.realtorapp.app.BaseException

class NullUriException : BaseException("uri is null")
