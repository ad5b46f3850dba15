package com.myapp.okorsun.realtorapp.domain.entity

/**
 * uploadBundle container data for server uploading
 * @property data map <String: String> data for uploading
 */
data class UploadBundle(
    val key:Int,
    val id:Int,
    val data: Map<String,String>
)
