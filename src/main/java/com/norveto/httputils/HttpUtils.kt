/*
 * Builds one shared Retrofit from a configuration lambda and hands out service proxies from it.
 * init runs the lambda on a Builder for the first base URL. build then chains OkHttp interceptors
 * in this order: the fixed headers, the added interceptors, then optional body logging. Retrofit
 * gets that client and the factories in the order they were added. create throws until init has
 * run, because the lateinit field is unset.
 */
package com.norveto.httputils

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * One Retrofit for the app: init sets it up once at start, create hands out the service interfaces.
 */
object HttpUtils {
    private lateinit var retrofit: Retrofit

    /**
     * Only the first base URL is used. An empty vararg makes first() throw, and a second init
     * replaces the Retrofit that later create calls use.
     */
    fun init(vararg baseUrl: String, block: Builder.() -> Unit) {
        retrofit = Builder(baseUrl.first()).apply(block).build()
    }

    fun <T> create(clazz: Class<T>): T = retrofit.create(clazz)

    class Builder(private val baseUrl: String) {
        private var printLog = false
        private var headers: Map<String, String> = emptyMap()
        private var cache: Cache? = null
        private val interceptors = ArrayList<Interceptor>()
        private val callAdapterFactories = ArrayList<CallAdapter.Factory>()
        private val converterFactories = ArrayList<Converter.Factory>()

        fun setPrintLog(printLog: Boolean) {
            this.printLog = printLog
        }

        fun setHeaders(headers: Map<String, String>) {
            this.headers = headers
        }

        fun setCache(cache: Cache) {
            this.cache = cache
        }

        fun addInterceptor(interceptor: Interceptor) {
            interceptors.add(interceptor)
        }

        fun addCallAdapterFactory(factory: CallAdapter.Factory) {
            callAdapterFactories.add(factory)
        }

        fun addConverterFactory(factory: Converter.Factory) {
            converterFactories.add(factory)
        }

        internal fun build(): Retrofit {
            val client = OkHttpClient.Builder().cache(cache)
            client.addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // header() replaces any value of that name, so these headers override ones the
                // request already set.
                headers.forEach { (name, value) -> request.header(name, value) }
                chain.proceed(request.build())
            }
            interceptors.forEach { client.addInterceptor(it) }
            // Logging is added last, so it shows requests after the header and custom interceptors
            // have changed them.
            if (printLog) {
                client.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            }
            val builder = Retrofit.Builder().baseUrl(baseUrl).client(client.build())
            callAdapterFactories.forEach { builder.addCallAdapterFactory(it) }
            converterFactories.forEach { builder.addConverterFactory(it) }
            return builder.build()
        }
    }
}
