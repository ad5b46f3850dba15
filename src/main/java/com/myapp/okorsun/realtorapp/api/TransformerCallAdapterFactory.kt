/*
 * Wraps RxJava's Retrofit call adapter so that each Observable an API method returns passes
 * through a fixed list of transformers. Retrofit asks this factory for an adapter for each
 * method's return type. The RxJava factory builds that adapter, and the wrapper composes the
 * transformers onto its output. The response type is delegated unchanged.
 */
package com.myapp.okorsun.realtorapp.api

import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

import rx.Observable

class TransformerCallAdapterFactory(private val rxJavaCallAdapterFactory: RxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create(), private val transformers: List<Observable.Transformer<out Any, out Any>>) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*>? {

        val callAdapter = rxJavaCallAdapterFactory.get(returnType, annotations, retrofit)
        @Suppress("UNCHECKED_CAST")
        return TransformerCallAdapter(callAdapter as CallAdapter<Observable<*>>, transformers)
    }


    private class TransformerCallAdapter(private val callAdapter: CallAdapter<Observable<*>>, private val transformers: List<Observable.Transformer<out Any, out Any>>) : CallAdapter<Observable<*>> {

        override fun <R> adapt(call: Call<R>?): Observable<*>? {
            @Suppress("UNCHECKED_CAST")
            var observable = callAdapter.adapt(call) as Observable<Any>
            // Each transformer takes the previous one's output, so list order is pipeline order;
            // the casts hide the types, so each transformer's input must match what the one before
            // it emits.
            transformers.forEach {
                @Suppress("UNCHECKED_CAST")
                observable = observable.compose(it as Observable.Transformer<Any, Any>)
            }

            return observable
        }

        override fun responseType(): Type? {
            return callAdapter.responseType()
        }

    }
}
