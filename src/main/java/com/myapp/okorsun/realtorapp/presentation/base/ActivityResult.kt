/*
 * Bundles an activity's request code, result code and optional returned Intent.
 */
package com.myapp.okorsun.realtorapp.presentation.base

import android.content.Intent

data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)
