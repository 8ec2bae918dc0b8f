/*
 * Signs in a new WeChat user. After consent the login page shows, and the WeChat tap only toasts
 * without the client, so the auth response goes to WXEntryActivity directly. AppApi's wx-login
 * answers status 1 for a WeChat account it has not seen, which leads to the phone-binding page
 * with the nickname kept. Binding a phone with its SMS code then reaches MainActivity with a token
 * stored.
 */
package com.melnorel.khcloudcomputer.user

import android.widget.CheckBox
import android.widget.EditText
import backend.BackendServer
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.MainActivity
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.me.Backend
import com.melnorel.khcloudcomputer.me.view
import com.melnorel.khcloudcomputer.user.ui.activity.BindphonenumberActivity
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.melnorel.khcloudcomputer.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.melnorel.khcloudcomputer.BackendRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

@RunWith(BackendRunner::class)
class WeChatSignInTest {
    @Test
    fun aNewWeChatUserBindsAPhoneAndIsSignedIn() {
        PreferenceUtils.putFirstAccect(true)
        val host = AppHost().idle()
        assertTrue(host.activity is LoginActivity)
        host.view<CheckBox>(R.id.checkbox).isChecked = true
        host.tap("iv_weixin")
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())

        // WeChat answers at WXEntryActivity with the auth code of the user's account
        val resp = SendAuth.Resp().apply { code = BackendServer.wxAuthorize("wx-new-user", "小王") }
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get().onResp(resp)
        host.until { host.activity is BindphonenumberActivity }
        // The nickname given to wxAuthorize is expected in preferences before any phone is bound.
        assertEquals("小王", PreferenceUtils.getNickName())

        host.view<EditText>(R.id.et_phone).setText("13800000601")
        host.tap("tv_code").until { BackendServer.lastSmsCode("13800000601") != null }
        host.view<EditText>(R.id.et_code).setText(BackendServer.lastSmsCode("13800000601"))
        // AppApi's bind route checks the code, creates a user for a phone it has not seen, and
        // issues the token that the next line expects to be stored.
        host.tap("tv_login").until { host.activity is MainActivity }
        assertTrue(PreferenceUtils.getToken().isNotEmpty())
    }
}
