/*
 * Checks how TokenAndAgencyInterceptor adds the token and agency fields to request bodies. sent
 * runs the interceptor on a fake chain that posts the given body and records the request handed to
 * proceed, and text reads a body back as UTF-8. A form body gets both fields after its own fields,
 * a multipart body gets agency and then token ahead of its own parts, and an empty body becomes a
 * form holding just the two fields.
 */
package com.myapp.okorsun.realtorapp.api

import okhttp3.Connection
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TokenAndAgencyInterceptorTest {

    private fun sent(body: RequestBody): Request {
        var sent: Request? = null
        val chain = object : Interceptor.Chain {
            override fun request() = Request.Builder().url("http://127.0.0.1/mobile/x").post(body).build()
            override fun proceed(request: Request): Response {
                sent = request
                return Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK").build()
            }
            override fun connection(): Connection? = null
        }
        // The lambda supplies the token value that the interceptor adds.
        TokenAndAgencyInterceptor { "T0k3n" }.intercept(chain)
        return sent!!
    }

    private fun text(body: RequestBody?) = Buffer().also { body!!.writeTo(it) }.readUtf8()

    @Test
    fun tokenAndAgencyJoinFormAndMultipartBodies() {
        assertEquals("Status=1&token=T0k3n&agency=$AGENCY", text(sent(FormBody.Builder().add("Status", "1").build()).body()))

        val multipart = sent(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("ObjectID", "7")
                .addFormDataPart("filename", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), "jpg")).build())
        val parts = text(multipart.body())
        assertTrue(parts.indexOf("name=\"agency\"") < parts.indexOf("name=\"token\""))
        assertTrue(parts.indexOf("T0k3n") < parts.indexOf("name=\"ObjectID\""))
        assertTrue(parts.contains("filename=\"a.jpg\""))

        // Even a zero-length body with no media type comes out as form text with both fields.
        assertEquals("token=T0k3n&agency=$AGENCY", text(sent(RequestBody.create(null, ByteArray(0))).body()))
    }
}
