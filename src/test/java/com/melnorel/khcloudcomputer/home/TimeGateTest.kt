/*
 * Tests what happens when play time runs out. Backend minutes are shortened for the class, so a
 * test can spend the 60 trial minutes by polling until the backend closes the bill, then check how
 * the details screen and the game screen react.
 */
package com.melnorel.khcloudcomputer.home

import android.content.Intent
import android.widget.TextView
import com.melnorel.khcloudcomputer.cloudgaming.ui.activity.NewGameActivity
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.home.ui.activity.GameDetailsActivity
import com.melnorel.khcloudcomputer.me.Backend
import com.melnorel.khcloudcomputer.me.ui.activity.RechargeActivity
import com.melnorel.khcloudcomputer.me.view
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import com.melnorel.khcloudcomputer.BackendRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(BackendRunner::class)
class TimeGateTest {
    companion object {
        // a backend minute of 100 ms: the 60 trial minutes are played in about six seconds
        @BeforeClass @JvmStatic fun up() {
            // A JVM property that is never cleared here.
            System.setProperty("khcloud.minuteMillis", "100")
        }
    }

    @Test
    fun noTimeLeftLeadsToRecharge() {
        Backend.signIn("13800000361")
        Api.verify(adult = true)
        Api.beginBill(Api.authorise("3", "node-sh-01").sessionId!!)
        // Polls for up to 15 s until the bill closes; the loop ends either way.
        val end = System.currentTimeMillis() + 15_000
        while (Api.billCheck().status == "success" && System.currentTimeMillis() < end) Thread.sleep(200)

        val host = AppHost().idle()
        GameDetailsActivity.toGameDetailsActivity(host.activity, "3", PreferenceUtils.getUserId())
        host.idle().until { host.view<TextView>(R.id.tv_title).text == "极速狂飙" }
        host.tap("tv_start_the_game")
        // Without time the popup 时长不足 appears, and rl_two goes to recharge.
        host.until { "时长不足" in host.topTexts() }
        host.tap("rl_two")
        assertTrue(host.activity is RechargeActivity)
    }

    @Test
    fun theGameEndsWhenTheTimeIsSpent() {
        Backend.signIn("13800000362")
        Api.verify(adult = true)
        val host = AppHost().idle().gameInstalled()
        // an open bill, resumed by the game screen
        val bill = Api.beginBill(Api.authorise("1", "node-sh-01").sessionId!!)
        host.activity.startActivity(
            Intent(host.activity, NewGameActivity::class.java).putExtra("SDKMSG", Api.billCheck().data!!.sdkMsg)
                .putExtra("TYPE", true).putExtra("BILLNO", bill.billNo)
        )
        host.idle()
        val game = host.activity as NewGameActivity
        val end = System.currentTimeMillis() + 30_000
        // Waits up to 30 s for the backend to close the bill.
        while (Api.billCheck().status == "success" && System.currentTimeMillis() < end) Thread.sleep(200)
        host.idle(61) // the next bill poll finds the bill closed
        host.until { game.isFinishing }
        // The screen finishes with this toast.
        assertEquals("游戏时长已用完", ShadowToast.getTextOfLatestToast())
    }
}
