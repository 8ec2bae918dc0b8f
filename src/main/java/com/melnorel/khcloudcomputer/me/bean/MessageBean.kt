/*
 * A plain holder. readFlag is an Int?, so null needs its own handling besides 0.
 */
package com.melnorel.khcloudcomputer.me.bean

/**
 * One row of the notice list; readFlag 0 = unread.
 */
class MessageBean {
    var noticeId: Int? = null
    var title: String? = null
    var content: String? = null
    var createTime: String? = null
    var readFlag: Int? = null
}
