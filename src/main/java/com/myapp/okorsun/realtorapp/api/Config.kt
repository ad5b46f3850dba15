package com.myapp.okorsun.realtorapp.api

/**
 * Sent as the agency field on every POST by TokenAndAgencyInterceptor.
 */
val SERVER_URL: String = System.getProperty("realtor.server.url") ?: "https://backend.example/mobile/"//загальный url
const val AGENCY = "sampleagency"//назва агенства
