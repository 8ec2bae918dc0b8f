/*
 * Exercises the message list for a new user. The first row starts with its unread mark, a push up
 * ends in the no-more-data toast, and a pull down reloads the same number of rows. Read-all then
 * hides the mark, and tapping the first row opens details showing the same content.
 */
package com.melnorel.khcloudcomputer.me

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.me.ui.activity.MessageActivity
import com.melnorel.khcloudcomputer.me.ui.activity.MessageDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.melnorel.khcloudcomputer.BackendRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(BackendRunner::class)
class MessageTest {
    @Test
    fun messagesPageLoadsMoreRefreshesReadsAllAndOpensDetails() {
        Backend.signIn("13800000401")
        val host = AppHost().idle().tap("ll_me").tap("rl_message")
        assertTrue(host.activity is MessageActivity)
        val list = host.view<RecyclerView>(R.id.rv_message)
        host.until { list.count() > 0 }
        val notices = list.count()
        // Row 0 is the newest notice, because AppApi.notices sorts by creation time and then
        // notice id, descending.
        fun unreadMark() = list.row(0).findViewById<View>(R.id.tv_type).visibility
        assertEquals(View.VISIBLE, unreadMark())

        val refresh = host.view<View>(R.id.smartrefresh_layout)
        // A drag upward from y 900 to 100 asks for more rows; here the test expects the toast
        // instead of new rows.
        drag(refresh, 900f, 100f)
        host.until { ShadowToast.getTextOfLatestToast() == "没有更多数据" }
        drag(refresh, 100f, 900f)
        repeat(50) { host.idle(0); Thread.sleep(20) } // the refreshed page replaces the rows
        assertEquals(notices, list.count())

        host.tap("tv_right_text").until { unreadMark() == View.GONE }

        val content = list.row(0).findViewById<TextView>(R.id.tv_content).text.toString()
        list.tapRow(0)
        host.idle()
        assertTrue(host.activity is MessageDetailsActivity)
        host.until { host.view<TextView>(R.id.tv_content).text.toString() == content }
    }
}
