/*
 * Robolectric tests of binding WeChat to a signed-in account from the personal centre. The test
 * plays WeChat's part: it gets an auth code from BackendServer.wxAuthorize and hands it to
 * WXEntryActivity.onResp. One test expects the centre's row to read bound. The other stops the
 * app's backend while the auth code is still obtained elsewhere, and expects a connection-error
 * toast.
 */
package com.melnorel.khcloudcomputer.me

import android.widget.TextView
import backend.BackendServer
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import com.melnorel.khcloudcomputer.BackendRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

@RunWith(BackendRunner::class)
class WeChatBindTest {
    @Test
    fun weChatBindingShowsTheAccountAsBound() {
        val host = openPersonalCentre("13800000203")
        host.tap("rl_weixin")
        // With no WeChat client on the test device, the tap only toasts, so the auth answer is
        // delivered by hand below.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())
        // WeChat answers at WXEntryActivity with an auth code for the user's WeChat account
        val resp = SendAuth.Resp().apply { code = BackendServer.wxAuthorize("wx-13800000203", "小张") }
        // A separate WXEntryActivity is built and given the response, as WeChat would do when it
        // returns to the app.
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get().onResp(resp)
        host.until { host.view<TextView>(R.id.tv_weixin).text == "已绑定" }
    }

    @Test
    fun aBindThatCannotReachTheBackendSaysSo() {
        val host = openPersonalCentre("13800000204")
        Backend.down {
            // WeChat's API answers on another port (read from the setting at each call); the app's backend is gone
            System.setProperty("khcloud.port", BackendServer.start(0).toString())
            val resp = SendAuth.Resp().apply { code = BackendServer.wxAuthorize("wx-13800000204", "小张") }
            Robolectric.buildActivity(WXEntryActivity::class.java).create().get().onResp(resp)
            // The bind request to the stopped backend fails, and the app reports this in a toast.
            host.until { ShadowToast.getTextOfLatestToast()?.contains("Failed to connect") == true }
        }
    }
}
