package com.myapp.okorsun.realtorapp.api

/**
 * Sent as the agency field on every POST by TokenAndAgencyInterceptor.
 */
const val SERVER_URL = "https://backend.example/mobile/"//загальный url
const val AGENCY = "sampleagency"//назва агенства
