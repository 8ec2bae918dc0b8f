/*
 * Tests the recommend page: banners, three game lists, load-more and the banners' targets. Each
 * test signs in a fresh user and waits for the backend's lists before it acts. Banner pages are
 * found through their tags, which are compared with the page index.
 */
package com.melnorel.khcloudcomputer.home

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.home.ui.activity.GameDetailsActivity
import com.melnorel.khcloudcomputer.me.Backend
import com.melnorel.khcloudcomputer.me.count
import com.melnorel.khcloudcomputer.me.drag
import com.melnorel.khcloudcomputer.me.tapRow
import com.melnorel.khcloudcomputer.me.view
import com.melnorel.khcloudcomputer.web.WebViewActivity
import com.melnorel.khcloudcomputer.widget.BannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.melnorel.khcloudcomputer.BackendRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(BackendRunner::class)
class RecommendTest {
    /**
     * The pager child whose tag equals index. first throws if that page is not among the pager's
     * children yet.
     */
    private fun bannerPage(host: AppHost, index: Int): View =
        host.view<BannerView>(R.id.bv_banner).viewPager.let { pager ->
            (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.tag == index }
        }

    @Test
    fun recommendShowsBannersGamesAndLoadsMore() {
        Backend.signIn("13800000311")
        val host = AppHost().idle()
        val hot = host.view<RecyclerView>(R.id.rv_top_games)
        val latest = host.view<RecyclerView>(R.id.rv_new_arrival)
        val other = host.view<RecyclerView>(R.id.rv_other_games)
        // The counts come from the backend's catalogue.
        host.until { hot.count() == 3 && latest.count() == 6 && other.count() == 6 }

        // all six games came on page 1, so load-more finds no page 2
        host.view<NestedScrollView>(R.id.nsv_home).let { it.scrollTo(0, it.getChildAt(0).height) }
        // A drag from y 600 to 100 at the bottom of the scroll pulls for more; no second page
        // brings the toast.
        drag(host.view(R.id.smartrefresh_layout), 600f, 100f)
        host.until { ShadowToast.getTextOfLatestToast() == "没有更多数据~~" }
        assertEquals(6, other.count())

        // Row 1 of the hot list is game 2.
        hot.tapRow(1)
        host.idle()
        assertTrue(host.activity is GameDetailsActivity)
        assertEquals("2", host.activity.intent.getStringExtra("GAMEID"))
    }

    @Test
    fun bannerOpensItsGameOrItsWebPage() {
        Backend.signIn("13800000312")
        val host = AppHost().idle()
        // More than one banner must exist, and idle(1) lets the pager lay out its pages.
        host.until { host.view<BannerView>(R.id.bv_banner).viewPager.adapter!!.count > 1 }
        host.idle(1)
        // Page 1 opens game 6.
        bannerPage(host, 1).performClick()
        host.idle()
        assertTrue(host.activity is GameDetailsActivity)
        assertEquals("6", host.activity.intent.getStringExtra("GAMEID"))

        // After the details finish, a new host waits again for the banners.
        host.activity.finish()
        val main = AppHost().idle()
        main.until { main.view<BannerView>(R.id.bv_banner).viewPager.adapter!!.count > 1 }
        main.idle(1)
        // Page 2 opens a web page whose URL ends as shown.
        bannerPage(main, 2).performClick()
        main.idle()
        assertTrue(main.activity is WebViewActivity)
        assertTrue(main.activity.intent.getStringExtra("URL")!!.endsWith("cloud/android/agreement/activity"))
    }
}
