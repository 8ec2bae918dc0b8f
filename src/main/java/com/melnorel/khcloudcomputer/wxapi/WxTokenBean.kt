package com.melnorel.khcloudcomputer.wxapi

/**
 * WeChat's answer to /sns/oauth2/access_token; unionid is the account key the backend signs in with.
 */
class WxTokenBean {
    var access_token: String = ""
    var expires_in: Int = 0
    var refresh_token: String = ""
    var openid: String = ""
    var scope: String = ""
    var unionid: String = ""

    override fun toString(): String = "WxTokenBean(openid=$openid, unionid=$unionid, scope=$scope)"
}
