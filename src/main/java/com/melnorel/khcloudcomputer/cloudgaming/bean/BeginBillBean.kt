/*
 * Mutable holder for bill data passed to GameingContract.View.setBeginBill; every field starts as
 * null until it is set.
 */
package com.melnorel.khcloudcomputer.cloudgaming.bean

class BeginBillBean {
    var beginTime: String? = null // 账单开始时间
    var billNo: String? = null // 账单号
    var billingDuration // 计费时段
        : Int? = null
    var freeTimes // 赠送的时长
        : Int? = null
    var payTimes // 付费时长
        : Int? = null
    var sumTimes // 您拥有的总时长
        : Int? = null
    var cost // 费用
        : Int? = null
}
