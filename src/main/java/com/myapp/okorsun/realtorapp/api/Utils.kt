/*
 * Builds RxJava transformers that turn Retrofit results into typed errors. Transport failures
 * become NetworkException, and a nonzero code in the response body becomes ApiException. A raw
 * Response is unwrapped, with 401 and other unsuccessful statuses mapped to errors.
 */
package com.myapp.okorsun.realtorapp.api

import com.google.gson.Gson
import com.myapp.okorsun.realtorapp.api.exception.ApiException
import com.myapp.okorsun.realtorapp.api.exception.NetworkException
import com.myapp.okorsun.realtorapp.api.responce.Response
import rx.Observable

fun <T: Response> convertException(): Observable.Transformer<T, T> {
    return Observable.Transformer<T, T> {
        // Every upstream error is wrapped, including an ApiException raised earlier in the chain,
        // so the order of the transformers decides which type reaches subscribers.
        it.onErrorResumeNext {
            Observable.error(NetworkException(it))
        }
    }
}

fun <T: Response> processErrorCode(): Observable.Transformer<T, T> {
    return Observable.Transformer<T, T> { observable ->
        observable.switchMap {
            // Code 0 means success; for example, code 3 with message "x" becomes ApiException(3,
            // "x").
            if (it.code != 0) Observable.error(ApiException(it.code, message = it.message))
            else Observable.just(it)
        }
    }
}

fun <T : Response> convertResponse(): Observable.Transformer<retrofit2.Response<T>, T> {
    return Observable.Transformer<retrofit2.Response<T>, T> { responseObservable ->
        responseObservable.switchMap {
                // For a 401 the message is read from the error body's JSON; if reading or parsing
                // throws, it stays empty.
                if (it.code() == 401) {
                    var message = ""
                    try {
                        val json = it.errorBody().string()
                        message = Gson().fromJson<Response>(json, Response::class.java).message
                    } catch (t: Exception) {
                        //ignore
                    }
                    Observable.error<T>(ApiException(it.code(), message = message))
                } else if (!it.isSuccessful) {
                    Observable.error<T>(NetworkException(null))
                } else {
                    Observable.just(it.body())
                }
        }
    }
}
