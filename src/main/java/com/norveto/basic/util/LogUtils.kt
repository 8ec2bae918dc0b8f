package com.norveto.basic.util

import android.util.Log

object LogUtils {
    private const val TAG = "LogUtils"

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
