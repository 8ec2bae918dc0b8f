/*
 * A plain holder with nullable fields. createTime is kept as text, not parsed.
 */
package com.melnorel.khcloudcomputer.me.bean

/**
 * One past recharge: what was paid, how, the hours it gave and when.
 */
class CardRecordListBean {
    var payPrice: Double? = null
    var rechargeWayString: String? = null
    var hours: Int? = null
    var createTime: String? = null
}
