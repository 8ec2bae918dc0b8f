/*
 * Mutable holder for bill data passed to GameingContract.View.setUserUseBillOrder; each field
 * stays null until assigned.
 */
package com.melnorel.khcloudcomputer.cloudgaming.bean

/**
 * 功能描述：计费中同步的账单信息
 */
class BillBean {
    var experienceTime // 体验时长
        : Int? = null
    var tolalTimes // 付费+赠送时长
        : Int? = null
    var payTimes // 付费时长
        : Int? = null
    var billDuration // 计费时长
        : Int? = null
    var billStatus // 账单状态
        : Int? = null
}
