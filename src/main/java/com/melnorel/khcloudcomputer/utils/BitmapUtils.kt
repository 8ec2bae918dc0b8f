/*
 * Encodes a bitmap as in-memory JPEG bytes and returns them as Base64 text.
 */
package com.melnorel.khcloudcomputer.utils

import android.graphics.Bitmap
import com.norveto.basic.util.base64Encode
import java.io.ByteArrayOutputStream

object BitmapUtils {

    /** JPEG-compresses [bitmap] and returns it as Base64 with no line breaks; "" for no bitmap. */
    @JvmStatic
    fun bitmapToBase64(bitmap: Bitmap?): String {
        if (bitmap == null) return ""
        val out = ByteArrayOutputStream()
        // JPEG quality 80 of 100. Any transparency in the bitmap is lost, because JPEG has no
        // alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        return out.toByteArray().base64Encode().utf8()
    }
}
