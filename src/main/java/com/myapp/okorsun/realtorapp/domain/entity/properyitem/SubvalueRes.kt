/*
 * Holds a string resource id and an integer API value that defaults to 0, and compares instances
 * by identity only.
 */
package com.myapp.okorsun.realtorapp.domain.entity.properyitem

class SubvalueRes(val resName: Int, val apiValue: Int = 0)
