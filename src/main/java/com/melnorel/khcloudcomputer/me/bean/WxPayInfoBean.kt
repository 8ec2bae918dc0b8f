/*
 * The field names match the JSON keys, except packageName. package is a reserved word in Kotlin,
 * so @SerializedName maps the JSON key onto this field for Gson.
 */
package com.melnorel.khcloudcomputer.me.bean

import com.google.gson.annotations.SerializedName

/**
 * A WeChat Pay order signed by the server, copied field by field into the SDK's PayReq.
 */
class WxPayInfoBean {
    var appid: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var noncestr: String? = null
    var timestamp: String? = null
    @SerializedName("package")
    var packageName: String? = null
    var sign: String? = null
}
