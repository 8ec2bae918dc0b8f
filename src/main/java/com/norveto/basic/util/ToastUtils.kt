package com.norveto.basic.util

import android.content.Context
import android.widget.Toast

object ToastUtils {
    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context, msg: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context.applicationContext, msg, duration).show()
    }
}
