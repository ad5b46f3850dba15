/*
 * Signals an unexpected activity result, with the code and returned Intent in its message.
 */
package com.myapp.okorsun.realtorapp.presentation.base

import android.content.Intent

import com.myapp.okorsun.realtorapp.app.BaseException

class BadResultCodeException(val resultCode: Int, data: Intent?) : BaseException("bad result code $resultCode, data = $data")
