/*
 * Holds queue status, queue size, seat number, status, SDK message, session id and token.
 */
package com.melnorel.khcloudcomputer.home.bean

class SdkMsgBean {
    var queueStatus: Int? = null
    var queuingSize: Int? = null
    var seatNo: Int? = null
    var status: Int? = null
    var sdkMsg: String? = null
    var sessionId: String? = null
    var token: String? = null
}
