/*
 * Pairs a bill number with an SDK message; both start as null.
 */
package com.melnorel.khcloudcomputer.home.bean

class BillCheckBean {
    var sdkMsg: String? =null
    var billNo: String? =null
}
