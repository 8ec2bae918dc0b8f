/*
 * An OkHttp interceptor that checks connectivity on every request and, when offline, rewrites the
 * request to FORCE_CACHE, so OkHttp serves it from its cache or, with nothing cached, answers 504
 * without touching the network.
 */
package com.norveto.httputils.interceptor

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Offline cache: with no network a request is answered from the HTTP cache only.
 */
class NetworkCacheInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network counts as offline, just like a disconnected one.
        @Suppress("DEPRECATION")
        if (manager.activeNetworkInfo?.isConnected != true) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        return chain.proceed(request)
    }
}
