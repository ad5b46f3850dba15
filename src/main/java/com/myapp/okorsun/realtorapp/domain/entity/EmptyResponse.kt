package com.myapp.okorsun.realtorapp.domain.entity

/**
 * данный объет является заглушкой для использования в ситуациях, когда результат не важен
 */
object EmptyResponse
