/*
 * Holds one recharge card's fields as mutable properties, each nullable and starting as null, so
 * any value left unset stays null. Prices differ in type: actualPrice is a Double while linePrice
 * is an Int.
 */
package com.melnorel.khcloudcomputer.me.bean

class CardListBean {
    var activityText: String? = null
    var actualPrice: Double? = null
    var angleMark: String? = null
    var cardIden: String? = null
    var cardName: String? = null
    var createTime: String? = null
    var endCount: Int? = null
    var endTime: String? = null
    var giveDays: Int? = null
    var giveHours: Int? = null
    var hours: Int? = null
    var id: Int? = null
    var isOrder: Int? = null
    var linePrice: Int? = null
    var payType: Int? = null
    var startTime: String? = null
    var status: Int? = null
    var sumTimes: Int? = null
    var timeLimit: Int? = null
    var topping: Int? = null
    var valid: Boolean? = null

}
