/*
 * Both values come from the PackageManager entry for this app's own package. A missing versionName
 * becomes an empty string.
 */
package com.melnorel.khcloudcomputer.utils

import android.content.Context
import android.os.Build

/**
 * The installed package's version, as shown on About us and sent as "ua" at sign-in.
 */
object AppDeviceUtils {

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getVersionCode(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        @Suppress("DEPRECATION")
        val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        return code.toString()
    }
}
