/*
 * Checks the library and favourites tabs, reached by tapping tab ids from the launcher. The tests
 * cover the directory list and its game lists, state after a screen re-creation, a load that
 * fails, and a favourites list reloaded when shown. Counts come from the test backend: four
 * directories, six games in the ranking, and three in the second directory.
 */
package com.melnorel.khcloudcomputer.home

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.home.ui.activity.GameDetailsActivity
import com.melnorel.khcloudcomputer.home.ui.fragment.GameLibraryFragment
import com.melnorel.khcloudcomputer.me.Backend
import com.melnorel.khcloudcomputer.me.count
import com.melnorel.khcloudcomputer.me.tapRow
import com.melnorel.khcloudcomputer.me.view
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.melnorel.khcloudcomputer.BackendRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(BackendRunner::class)
class LibraryTest {
    /**
     * More than one page can hold a list with this id, so only a shown one counts; null means none
     * is visible right now.
     */
    private fun AppHost.shown(id: Int): RecyclerView? =
        views().filterIsInstance<RecyclerView>().firstOrNull { it.id == id && it.isShown }

    @Test
    fun libraryListsDirectoriesAndTheirGames() {
        Backend.signIn("13800000321")
        val host = AppHost().idle().tap("tv_game_library")
        val types = host.view<RecyclerView>(R.id.rv_type)
        // The directory list fills asynchronously, so the test waits for all four rows before
        // tapping one.
        host.until { types.count() == 4 }
        // the first directory, the ranking, opens by itself with every game
        host.until { (host.shown(R.id.rv_new_game)?.count() ?: 0) == 6 }

        // The second directory replaces the ranking list, which is why rv_new_game is no longer
        // shown.
        types.tapRow(1)
        host.until { (host.shown(R.id.rv_game)?.count() ?: 0) == 3 }
        assertTrue(host.shown(R.id.rv_new_game) == null)
        host.shown(R.id.rv_game)!!.tapRow(0)
        host.idle()
        assertTrue(host.activity is GameDetailsActivity)
        // The details screen gets the game id as its "GAMEID" extra; the first game in that
        // directory is "1".
        assertEquals("1", host.activity.intent.getStringExtra("GAMEID"))
    }

    @Test
    fun libraryComesBackWhenTheScreenIsRecreated() {
        Backend.signIn("13800000323")
        val host = AppHost().idle().tap("tv_game_library")
        host.until { (host.shown(R.id.rv_new_game)?.count() ?: 0) == 6 }
        // a rotation: the system re-creates the screen and its pages from their saved state
        host.recreate()
        host.until { (host.shown(R.id.rv_new_game)?.count() ?: 0) == 6 }
        host.view<RecyclerView>(R.id.rv_type).tapRow(1)
        host.until { (host.shown(R.id.rv_game)?.count() ?: 0) == 3 }
        // After a second re-creation, the ranking with six games shows again, not the three-game
        // directory picked before.
        host.recreate()
        host.until { (host.shown(R.id.rv_new_game)?.count() ?: 0) == 6 }
    }

    @Test
    fun aLibraryThatCannotLoadSaysSo() {
        Backend.signIn("13800000324")
        val host = AppHost().idle().tap("tv_game_library")
        // The library page is a child of a top-level fragment; single() fails unless exactly one
        // is found.
        val library = (host.activity as FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<GameLibraryFragment>().single()
        Backend.down {
            // The presenter is called directly while the backend is down, so the failure comes
            // from this one request.
            library.presenter.getGameDirectory(PreferenceUtils.getToken())
            host.until { ShadowToast.getTextOfLatestToast()?.contains("Failed to connect") == true }
        }
    }

    @Test
    fun favouritesAreReloadedWhenShown() {
        Backend.signIn("13800000322")
        val host = AppHost().idle().tap("tv_my_collection")
        host.until { host.views().any { it.id == R.id.tv_no_data && it.isShown } }

        // The favourite is added behind the app's back, so only a reload can show it; leaving the
        // tab and coming back triggers that reload.
        Api.collect("3")
        host.tap("tv_recommend").tap("tv_my_collection")
        val list = host.view<RecyclerView>(R.id.rv_my_collection)
        host.until { list.visibility == View.VISIBLE && list.count() == 1 }
    }
}
