/*
 * Error for a permission request not fully granted, keeping every requested permission name.
 */
package com.myapp.okorsun.realtorapp.presentation.base

import com.myapp.okorsun.realtorapp.app.BaseException

class MissingPermissionException(val permissions: List<String>) : BaseException("permission(s) not granted: $permissions")
