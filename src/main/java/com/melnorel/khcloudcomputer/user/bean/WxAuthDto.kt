/*
 * Both fields are nullable. token stays null unless the backend returns one.
 */
package com.melnorel.khcloudcomputer.user.bean

/**
 * The backend's answer to a WeChat sign-in: status 1 = no phone bound yet (bind one first),
 * status 2 = signed in, token holds the session.
 */
class WxAuthDto {
    var status: Int? = null
    var token: String? = null
}
