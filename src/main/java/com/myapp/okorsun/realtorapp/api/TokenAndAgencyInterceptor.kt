/*
 * Adds token and agency parameters to every POST body and sets Accept-Language to the default
 * locale's language on every request. The token function is called again for each request, so a
 * changed token takes effect without rebuilding the client. Form bodies are copied with the new
 * fields appended, multipart bodies are rebuilt with the new parts placed first, and any other
 * body, or none, becomes a form holding only these fields.
 */
package com.myapp.okorsun.realtorapp.api

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response
import java.util.Locale

class TokenAndAgencyInterceptor(private val token: () -> String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var originalRequest = chain.request()

        if (originalRequest.method() == "POST")
            // Only POSTs are changed, because addParameter always rebuilds the request as a POST
            // with a body.
            originalRequest = originalRequest.addParameter("token", token())
                    .addParameter("agency", AGENCY)

        // header() replaces any Accept-Language already set on the call, and passing the method
        // and body again keeps the rewritten body.
        val targetRequest = originalRequest.newBuilder()
                .header("Accept-Language", Locale.getDefault().language)
                .method(originalRequest.method(), originalRequest.body())
                .build()

        return chain.proceed(targetRequest)
    }

    companion object {

        private fun Request.addParameter(name: String, parameter: String): Request {
            val newBody = when (body()) {
                is FormBody -> (body() as FormBody)
                        .newBuilder()
                        .addEncoded(name, parameter)
                        .build()

                is MultipartBody -> MultipartBody.Builder((body() as MultipartBody).boundary())
                        .setType((body() as MultipartBody).type())
                        .addFormDataPart(name, parameter)
                        .let {
                            // The new field is added before the original parts are copied, so for
                            // a multipart request agency comes first, then token, then the
                            // caller's parts; reusing the boundary and type keeps the content type
                            // consistent.
                            val multipartBody = body() as MultipartBody
                            (0 until multipartBody.size()).forEach { index -> it.addPart(multipartBody.part(index)) }
                            it.build()
                        }
                else -> FormBody.Builder()
                        .addEncoded(name, parameter)
                        .build()
            }

            return newBuilder()
                    .post(newBody)
                    .build()
        }

        /**
         * Folds each existing field, in order, into a fresh builder so that more fields can be
         * appended.
         */
        private fun FormBody.newBuilder(): FormBody.Builder =
                (0 until size()).fold(FormBody.Builder()) { builder, i ->
                    builder.addEncoded(name(i), encodedValue(i))
                }
    }
}
