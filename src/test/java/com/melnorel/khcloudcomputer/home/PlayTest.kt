/*
 * Covers the play flow: picking a node, starting a game, waiting in a queue, and billing play
 * time. queued sets up a one-seat node already held by another account, so the test account gets
 * the queue dialog. poll then asks the server once for the queue state instead of waiting. Each
 * test that takes a seat or opens a bill ends it through Api afterwards, so the fixed accounts and
 * the seat are left free.
 */
package com.melnorel.khcloudcomputer.home

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.lzf.easyfloat.EasyFloat
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.cloudgaming.ui.activity.NewGameActivity
import com.melnorel.khcloudcomputer.constant.Constant
import com.melnorel.khcloudcomputer.home.ui.activity.GameDetailsActivity
import com.melnorel.khcloudcomputer.me.Backend
import com.melnorel.khcloudcomputer.me.view
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.melnorel.khcloudcomputer.BackendRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(BackendRunner::class)
class PlayTest {
    /** Details of game 4 (only on node-gz-01, one seat) while another player holds that seat. */
    private fun queued(phone: String, other: String): Pair<AppHost, String> {
        // The other account signs in first and takes node-gz-01's only seat; its token is kept so
        // the test can free the seat later.
        Backend.signIn(other)
        Api.verify(adult = true)
        val otherToken = PreferenceUtils.getToken()
        Api.authorise("4", "node-gz-01")
        // Signing in as phone replaces the stored token and user id, so the calls below act for
        // the queued player.
        Backend.signIn(phone)
        Api.verify(adult = true)
        val host = AppHost().idle()
        GameDetailsActivity.toGameDetailsActivity(host.activity, "4", PreferenceUtils.getUserId())
        host.idle().until { host.view<TextView>(R.id.tv_title).text == "暗影刺客" }
        // the node picker's start button, with node-gz-01 picked
        (host.activity as GameDetailsActivity).presenter.getGameAuthParameter(
            PreferenceUtils.getUserId(), "0", "2000", "127.0.0.1", "", "21", "30", "g1004", "node-gz-01", "1280x720",
            Constant.kcgSecret, "2"
        )
        // The seat is taken, so a queue dialog with the redio1 choice appears instead of the game.
        host.until { host.windows().size > 1 && host.views(host.windows().first()).any { it.id == R.id.redio1 } }
        // The number shown in quan must be at least 1.
        assertTrue(host.windows().first().findViewById<TextView>(R.id.quan).text.toString().toInt() >= 1)
        return host to otherToken
    }

    /**
     * One queue check per call, using the game token the details screen holds.
     */
    private fun AppHost.poll() {
        val details = activity as GameDetailsActivity
        details.presenter.queueStartGame(PreferenceUtils.getToken(), details.gameToken)
    }

    @Test
    fun nodePickerListsTheSdkNodesAndStartsOnThePickedOne() {
        Backend.signIn("13800000350")
        Api.verify(adult = true)
        // gameInstalled is called on the host before the details screen opens.
        val host = AppHost().idle().gameInstalled()
        GameDetailsActivity.toGameDetailsActivity(host.activity, "1", PreferenceUtils.getUserId())
        host.idle().until { host.view<TextView>(R.id.tv_title).text == "星海远征" }
        host.tap("tv_start_the_game")
        host.until { host.windows().size > 1 && host.views(host.windows().first()).any { it.id == R.id.tv_start_game } }
        val nodes = host.windows().first().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_regional_selection)
        // The SDK offers two nodes; picking row 1 makes the game start on node-gz-01, as the
        // NODEID extra confirms.
        assertEquals(2, nodes.adapter!!.itemCount)
        nodes.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        host.tap("tv_start_game")
        host.until { host.activity is NewGameActivity }
        assertEquals("node-gz-01", host.activity.intent.getStringExtra("NODEID"))
        host.until { Api.billCheck().status == "success" }
        // Ends the bill so this account has no open bill left.
        Api.endBill()
    }

    @Test
    fun queueWaitsInTheBackgroundAndEntersWhenReady() {
        val (host, otherToken) = queued("13800000351", "13800000352")
        val details = host.activity as GameDetailsActivity
        // redio1 keeps waiting in the background, which shows the "SMALL" floating window.
        host.tap("redio1")
        host.until { EasyFloat.isShow(details, "SMALL") == true }

        // Back while queued asks first
        details.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        host.idle(0)
        assertTrue("排队提醒" in host.topTexts())
        host.tap("rl_two")

        // Freeing the other player's seat lets the next poll find the queue ready; the ready
        // dialog is known by its tv_time view.
        Api.releaseAuth(otherToken)
        host.poll()
        host.until { host.windows().size > 1 && host.views(host.windows().first()).any { it.id == R.id.tv_time } }
        host.tap("rl_two")
        assertTrue(host.activity is NewGameActivity)
        assertEquals("node-gz-01", host.activity.intent.getStringExtra("NODEID"))
        assertEquals("4", host.activity.intent.getStringExtra("GAMEID"))
        assertTrue(host.activity.intent.getStringExtra("SDKMSG")!!.contains("auth"))
    }

    @Test
    fun aQueueThatTheServerDropsIsReported() {
        val (host, otherToken) = queued("13800000356", "13800000357")
        host.tap("redio1")
        // Removing this player's own authorisation makes the server drop the queue, so the next
        // poll reports it as no longer valid.
        Api.releaseAuth(PreferenceUtils.getToken())
        host.poll()
        host.until { ShadowToast.getTextOfLatestToast() == "排队已失效，请重新开始游戏" }
        Api.releaseAuth(otherToken)
    }

    @Test
    fun queueCanBeLeft() {
        val (host, otherToken) = queued("13800000353", "13800000354")
        // redio2 leaves the queue, which also clears the stored game token to "".
        host.tap("redio2")
        host.until { ShadowToast.getTextOfLatestToast() == "退出排队" }
        assertEquals("", PreferenceUtils.getGameToken())
        Api.releaseAuth(otherToken)
    }

    @Test
    fun gameBillsItsTimeAndEndsTheBillOnExit() {
        Backend.signIn("13800000355")
        Api.verify(adult = true)
        val session = Api.authorise("1", "node-sh-01")
        val host = AppHost().idle().gameInstalled()
        // Starts the game screen directly with a session's extras; TOLALTIMES 60 gives 60 minutes
        // of play.
        host.activity.startActivity(
            Intent(host.activity, NewGameActivity::class.java)
                .putExtra("SDKMSG", session.sdkMsg).putExtra("SESSIONID", session.sessionId)
                .putExtra("NODEID", "node-sh-01").putExtra("GAMEID", "1").putExtra("TYPE", false)
                .putExtra("BILLNO", "").putExtra("TOLALTIMES", 60)
        )
        host.idle()
        val game = host.activity as NewGameActivity
        host.until { Api.billCheck().status == "success" }
        // the started minute is charged at once
        host.until { game.findViewById<TextView>(R.id.tv_use_time).text.toString() == "已玩1分钟  剩余59分钟" }

        host.tap("rl_setting").tap("tv_handle_switch1")
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.gamepad).visibility)

        // The first Back closes the settings panel; only the second one asks whether to quit.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, null) // closes the panel
        game.onKeyDown(KeyEvent.KEYCODE_BACK, null) // asks
        host.idle(0).tap("rl_one")
        host.until { game.isFinishing }
        // Quitting through rl_one ends the bill, so the bill check reports "fail".
        assertEquals("fail", Api.billCheck().status)
    }
}
