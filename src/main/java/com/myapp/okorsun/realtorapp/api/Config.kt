package com.myapp.okorsun.realtorapp.api

val SERVER_URL: String = System.getProperty("realtor.server.url") ?: "https://backend.example/mobile/"//загальный url
/**
 * Sent as the agency field on every POST by TokenAndAgencyInterceptor.
 */
const val AGENCY = "sampleagency"//назва агенства
