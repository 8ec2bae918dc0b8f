/*
 * Drives the game details screen end to end against the test backend. Each test signs a phone
 * number in, may prepare backend state, and only then builds AppHost, so the launcher starts
 * already signed in. It then opens the details screen and waits for loads that run on the app's
 * own threads. The tests cover the favourite toggle, the QQ link, load failure, the real-name
 * gate, the minors' hours notice, and resuming or ending an open bill.
 */
package com.melnorel.khcloudcomputer.home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.cloudgaming.ui.activity.NewGameActivity
import com.melnorel.khcloudcomputer.home.ui.activity.GameDetailsActivity
import com.melnorel.khcloudcomputer.me.Backend
import com.melnorel.khcloudcomputer.me.count
import com.melnorel.khcloudcomputer.me.view
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.melnorel.khcloudcomputer.BackendRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The tests run under BackendRunner.
 */
@RunWith(BackendRunner::class)
class GameDetailsTest {
    /** The app open on the details of game [id] (the list id). */
    private fun details(phone: String, id: String, prepare: () -> Unit = {}): AppHost {
        // This must come before AppHost(), because the host's constructor launches the launcher
        // activity at once.
        Backend.signIn(phone)
        // prepare runs before the app starts, so any bill or verification it sets up is already
        // there when the details screen first loads.
        prepare()
        val host = AppHost().idle()
        // The activity is started from the current one; the following idle picks it up and pushes
        // it on the host's stack.
        GameDetailsActivity.toGameDetailsActivity(host.activity, id, PreferenceUtils.getUserId())
        return host.idle()
    }

    @Test
    fun detailsShowTheGameAndToggleTheFavourite() {
        val host = details("13800000341", "1")
        host.until { host.view<TextView>(R.id.tv_title).text == "星海远征" }
        assertEquals(2, host.view<RecyclerView>(R.id.rv_game_tab).count())
        assertEquals(3, host.view<RecyclerView>(R.id.rv_game_imag).count())
        assertEquals("尊享配置区", host.view<TextView>(R.id.tv_configure).text.toString())
        assertEquals("云存档", host.view<TextView>(R.id.tv_archive).text.toString())
        assertEquals("收藏", host.view<TextView>(R.id.tv_collect).text.toString())

        // "ll_collect" is an id name, so tap finds the view by its resource entry name rather than
        // by its text.
        host.tap("ll_collect")
        host.until { host.view<TextView>(R.id.tv_collect).text == "已收藏" }

        // This clicks directly and skips idle. Idle would consume the implicit QQ intent and drop
        // it, because no installed activity resolves it, and then nextStartedActivity would be
        // empty.
        host.view<android.view.View>(R.id.rl_add_qq).performClick()
        val qq = shadowOf(host.activity).nextStartedActivity
        assertTrue(qq.dataString!!.startsWith("mqqopensdkapi://bizAgent/qm/qr"))
    }

    @Test
    fun detailsThatCannotLoadSaySo() {
        Backend.signIn("13800000346")
        val host = AppHost().idle()
        // Backend.down wraps both the start and the wait, so the screen's first load fails and the
        // toast text comes from the connection error.
        Backend.down {
            GameDetailsActivity.toGameDetailsActivity(host.activity, "1", PreferenceUtils.getUserId())
            host.idle().until { ShadowToast.getTextOfLatestToast()?.contains("Failed to connect") == true }
        }
    }

    @Test
    fun startNeedsTheRealNameFirst() {
        val host = details("13800000342", "3")
        host.until { host.view<TextView>(R.id.tv_title).text == "极速狂飙" }
        host.tap("tv_start_the_game")
        // Before real-name verification, the start button opens a second window instead of the
        // game; the test knows it by its submit button.
        host.until { host.windows().size > 1 && host.views(host.windows().first()).any { it.id == R.id.tv_submit } }
    }

    @Test
    fun minorsOutsideTheirHoursGetTheNotice() {
        val host = details("13800000343", "3") { Api.verify(adult = false) }
        host.until { host.view<TextView>(R.id.tv_title).text == "极速狂飙" }
        host.tap("tv_start_the_game")
        val now = java.time.ZonedDateTime.now(java.time.ZoneId.of("Asia/Shanghai"))
        // The test returns without checking at 20:00 Shanghai time.
        if (now.hour == 20) return // inside the minors' hour the gate may let them through
        host.until { "游戏提醒" in host.topTexts() }
    }

    @Test
    fun anOpenBillIsOfferedAndResumed() {
        val host = details("13800000344", "1") {
            Api.verify(adult = true)
            // Opens a bill before launch, so the details screen finds an open bill and offers to
            // resume it.
            Api.beginBill(Api.authorise("1", "node-sh-01").sessionId!!)
        }
        host.until { "当前游戏中，是否进入游戏！" in host.topTexts() }
        // The bill is read after the dialog appears, so its number and sdkMsg are what the resumed
        // game must receive.
        val bill = Api.billCheck().data!!
        host.tap("rl_two")
        assertTrue(host.activity is NewGameActivity)
        assertEquals(true, host.activity.intent.getBooleanExtra("TYPE", false))
        assertEquals(bill.billNo, host.activity.intent.getStringExtra("BILLNO"))
        assertEquals(bill.sdkMsg, host.activity.intent.getStringExtra("SDKMSG"))
    }

    @Test
    fun anOpenBillCanBeEnded() {
        val host = details("13800000345", "1") {
            Api.verify(adult = true)
            Api.beginBill(Api.authorise("1", "node-sh-01").sessionId!!)
        }
        host.until { "当前游戏中，是否进入游戏！" in host.topTexts() }
        host.tap("rl_one")
        host.until { ShadowToast.getTextOfLatestToast() == "退出成功" }
        // Tapping rl_one ends the bill on the server, so the bill check reports "fail" afterwards.
        assertEquals("fail", Api.billCheck().status)
    }
}
