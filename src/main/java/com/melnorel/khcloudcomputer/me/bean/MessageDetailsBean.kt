/*
 * Holds one notice's details as mutable nullable properties that start as null. Some values appear
 * in two forms, such as status and statusStr or topFlag and topFlagStr. readFlag and readNum are
 * kept as strings rather than a boolean or number.
 */
package com.melnorel.khcloudcomputer.me.bean

class MessageDetailsBean {
    var adminUserId: Int? = null
    var content: String? = null
    var createTime: String? = null
    var createUser: String? = null
    var homeFlag: Boolean? = null
    var lastUpdateTime: String? = null
    var lowerCloudNotice: String? = null
    var noticeId: Int? = null
    var noticeType: Int? = null
    var noticeTypeStr: String? = null
    var readFlag: String? = null
    var readNum: String? = null
    var remark: String? = null
    var seoDesc: String? = null
    var seoKeyword: String? = null
    var seoTitle: String? = null
    var status: Boolean? = null
    var statusStr: String? = null
    var title: String? = null
    var topFlag: Boolean? = null
    var topFlagStr: String? = null
    var updateTime: String? = null
    var upperCloudNotice: String? = null

}
