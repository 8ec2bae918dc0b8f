/*
 * All fields are nullable. payTimes and experienceTime are plain Ints with no unit given here, and
 * cardYearConfirm may be true, false or null.
 */
package com.melnorel.khcloudcomputer.me.bean

/**
 * The signed-in user as the server sees it now. mark 0 = not yet real-name verified; payTimes and
 * experienceTime are the paid and trial play time left; an empty wxUnionId means no WeChat is bound.
 */
class UserInfoDto {
    var id: Int? = null
    var phone: String? = null
    var wxUnionId: String? = null
    var mark: Int? = null
    var payTimes: Int? = null
    var experienceTime: Int? = null
    var cardYearConfirm: Boolean? = null
}
