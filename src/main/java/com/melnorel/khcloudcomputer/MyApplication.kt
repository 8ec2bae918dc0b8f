/*
 * Sets up process-wide state once when the app starts. It keeps itself in the companion so
 * instance() can return it, installs a global crash handler and the PermissionUtil lifecycle
 * callbacks, and configures HttpUtils with the base URL, an on-disk cache, a caching interceptor,
 * RxJava2 and Gson factories. After that it initialises the WLCGConfig SDK with its URL, key and
 * app id, and turns on logging for UMConfigure.
 */
package com.melnorel.khcloudcomputer

import android.app.Application

import com.melnorel.khcloudcomputer.constant.Constant
import com.melnorel.khcloudcomputer.utils.MyUncaughtExceptionHandler
import com.melnorel.khcloudcomputer.utils.PermissionUtil
import com.norveto.basic.util.LogUtils
import com.norveto.httputils.HttpUtils
import com.norveto.httputils.interceptor.NetworkCacheInterceptor
import com.umeng.commonsdk.UMConfigure
import com.eldanex.gamesdk.WLCGConfig

import java.io.File

import okhttp3.Cache

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class MyApplication: Application() {
    companion object{
        /**
         * This is lateinit, so instance() throws UninitializedPropertyAccessException if it is
         * called before onCreate assigns it.
         */
        private lateinit var context :MyApplication
        fun instance(): MyApplication = context
    }
    override fun onCreate() {
        super.onCreate()
        context = this

        MyUncaughtExceptionHandler.getInstance(this).init() //全局异常捕获
        registerActivityLifecycleCallbacks(PermissionUtil)

        var map = HashMap<String, String>()
        // Spreads a one-element array, so only Constant.baseUrl is passed as a base URL.
        HttpUtils.init(*arrayOf<String>(Constant.baseUrl)) {
            setPrintLog(false)
            setPrintLog(true)
            setHeaders(map)

            // The size limit is 10 * 1024 * 1024 = 10,485,760 bytes, and the cache lives in the
            // http-cache folder under the app's external files directory.
            val cache = Cache(File(this@MyApplication.getExternalFilesDir(null), "http-cache"), 10L * 1024 * 1024) //设置离线缓存大小
            setCache(cache)
            addInterceptor(NetworkCacheInterceptor(this@MyApplication))

            var callAdapterFactory = RxJava2CallAdapterFactory.create()
            addCallAdapterFactory(callAdapterFactory)
            var converterFactory = GsonConverterFactory.create()
            addConverterFactory(converterFactory)
        }


        WLCGConfig.openDebug(true)
        // The init result is only logged at error level. No branch handles a failed result.
        WLCGConfig.init(Constant.kcgURL, this,Constant.kcgKey, Constant.kcgAppId) { result ->
            LogUtils.e(result.toString())
        }

        /**
         * 设置组件化的Log开关
         * 参数：boolean 默认为false，如需查看LOG设置为true
         */

        UMConfigure.setLogEnabled(true)
        UMConfigure.preInit(getApplicationContext(),"YOUR_UMENG_APP_KEY","text")

    }

}
