package com.myapp.okorsun.realtorapp.domain.entity

/**
 * Данные по фото, используемые приложением
 * @property localUri локальный uri
 * @property remoteUri удалённый uri
 * @property photoType тип фотографии
 */
data class Photo(
    val key: Int,
    val serverId: Int,
    val localUri: String?,
    val remoteUri: String?,
    val photoType: PhotoType,
    val estateKey: Int,
    val estateId: Int
){
    // The local copy wins; if both are null, the !! throws NullPointerException.
    val url: String
        get() = localUri ?: remoteUri!!
}
