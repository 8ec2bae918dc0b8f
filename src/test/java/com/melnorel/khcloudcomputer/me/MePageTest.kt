/*
 * Checks the Me page for a freshly signed-in user: an unread badge above zero and the phone number
 * on show. It then walks through settings and about us to the user-service row, which must open
 * WebViewActivity with Constant.USERSERVICE as its URL extra.
 */
package com.melnorel.khcloudcomputer.me

import android.widget.TextView
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.constant.Constant
import com.melnorel.khcloudcomputer.me.ui.activity.AboutUsActivity
import com.melnorel.khcloudcomputer.me.ui.activity.SettingActivity
import com.melnorel.khcloudcomputer.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.melnorel.khcloudcomputer.BackendRunner
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(BackendRunner::class)
class MePageTest {
    @Test
    fun mePageShowsTheUnreadBadgeAndLeadsToSettingsAndAboutUs() {
        Backend.signIn("13800000101")
        val host = AppHost().idle().tap("ll_me")
        // a new user has unread notices (the welcome gift among them)
        host.until { host.view<TextView>(R.id.tv_unread).let { it.isShown && it.text.toString().toInt() > 0 } }
        assertEquals("13800000101", host.view<TextView>(R.id.tv_phone).text.toString())

        host.tap("rl_setting")
        assertTrue(host.activity is SettingActivity)
        host.tap("rl_about_us")
        assertTrue(host.activity is AboutUsActivity)
        assertEquals("V1.0.0", host.view<TextView>(R.id.tv_version).text.toString())
        // The next check reads the URL extra of whichever activity is now on top, so it proves
        // which page this row asked the web view to load.
        host.tap("rl1")
        assertTrue(host.activity is WebViewActivity)
        assertEquals(Constant.USERSERVICE, host.activity.intent.getStringExtra("URL"))
    }
}
