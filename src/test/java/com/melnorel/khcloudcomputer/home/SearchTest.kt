/*
 * Tests the search screen. It searches by typing into et_game and pressing the action key, then
 * reads results and history from the two lists. History is reloaded through the presenter once the
 * backend has recorded the search.
 */
package com.melnorel.khcloudcomputer.home

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.home.ui.activity.SearchActivity
import com.melnorel.khcloudcomputer.me.Backend
import com.melnorel.khcloudcomputer.me.count
import com.melnorel.khcloudcomputer.me.row
import com.melnorel.khcloudcomputer.me.tapRow
import com.melnorel.khcloudcomputer.me.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.melnorel.khcloudcomputer.BackendRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(BackendRunner::class)
class SearchTest {
    /**
     * The whole text goes into the box, then the keyboard's action key searches it.
     */
    private fun AppHost.search(text: String) = type("et_game", text).enter("et_game")

    /** The history as the screen loads it, once the search has been recorded. */
    private fun AppHost.reloadHistory() {
        // The short sleep lets the backend record the search before the presenter asks for the
        // history.
        Thread.sleep(200)
        (activity as SearchActivity).presenter.getGameSearchList(com.melnorel.khcloudcomputer.utils.PreferenceUtils.getToken())
        idle(0)
    }

    @Test
    fun searchRecordsHistoryAndClearsIt() {
        Backend.signIn("13800000331")
        val host = AppHost().idle().tap("iv_search")
        assertTrue(host.activity is SearchActivity)
        val results = host.view<RecyclerView>(R.id.rv_search_content)
        val history = host.view<RecyclerView>(R.id.rv_search_history)

        // The spaces are dropped: the box later reads "星海".
        host.search(" 星海 ")
        host.until { results.count() == 1 }
        host.search("极速")
        // The history is reloaded on every poll until both searches are listed.
        host.until { host.reloadHistory(); history.count() == 2 }
        // a history entry (newest first) searches again
        history.tapRow(1)
        host.until { results.count() == 1 && "星海远征" in host.texts(results.row(0)) }
        assertEquals("星海", host.view<EditText>(R.id.et_game).text.toString())

        // emptying the box brings the history back, with its clear button
        host.tap("iv_del").enter("et_game") // an empty box searches nothing
        Thread.sleep(500) // the history that the emptied box reloads lands before the clear
        // iv_delete clears the history on the backend and on screen.
        host.idle(0).tap("iv_delete")
        host.until { history.count() == 0 }
        // The emptied box leaves no results.
        assertEquals(0, results.count())
    }

    @Test
    fun noResultOffersTheGameRequest() {
        Backend.signIn("13800000332")
        val host = AppHost().idle().tap("iv_search")
        host.search("没有这个游戏")
        // No results shows the request layout.
        host.until { host.view<View>(R.id.ll_layout_two).isShown }
        host.tap("tv_feedback")
        // The feedback form opens in the include view.
        assertEquals(View.VISIBLE, host.view<View>(R.id.include).visibility)
        host.view<EditText>(R.id.et_feedback_text).setText("想玩赛博朋克")
        host.view<EditText>(R.id.et_weixin_qq).setText("12345")
        val search = host.activity
        host.tap("tv_submit")
        // Submitting finishes the search screen, and its toast confirms.
        host.until { search.isFinishing }
        assertEquals("提交成功，我们会尽快上架", ShadowToast.getTextOfLatestToast())
    }
}
