/*
 * Kotlin extensions, exposed to Java as Base64Utils, that wrap Android Base64 encoding and
 * decoding into okio ByteStrings and URL-encode or decode strings with a named charset.
 */
@file:JvmName("Base64Utils")

package com.norveto.basic.util

import okio.ByteString
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

@JvmOverloads
fun ByteArray.base64Encode(flags: Int = 2): ByteString {

    return ByteString.of(*android.util.Base64.encode(this, flags))
}

@JvmOverloads
fun ByteArray.base64Decode(flags: Int = 2): ByteString {

    return ByteString.of(*android.util.Base64.decode(this, flags))
}

/**
 * Throws UnsupportedEncodingException when the charset name is not supported.
 */
@JvmOverloads
@Throws(UnsupportedEncodingException::class)
fun String.urlEncodeUrl(charset: String = "UTF-8"): String {

    return URLEncoder.encode(this, charset)
}

@JvmOverloads
@Throws(UnsupportedEncodingException::class)
fun String.urlDecode(charset: String = "UTF-8"): String {

    return URLDecoder.decode(this, charset)
}
