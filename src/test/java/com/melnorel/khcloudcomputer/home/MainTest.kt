/*
 * Tests the main activity's bottom tabs, back handling and the update check against the backend's
 * version catalogue. The last test restarts the server with a changed catalogue so the app sees a
 * newer version, then follows the download into the external cache.
 */
package com.melnorel.khcloudcomputer.home

import android.widget.TextView
import backend.BackendServer
import androidx.core.content.ContextCompat
import com.melnorel.khcloudcomputer.MainActivity
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.me.Backend
import com.melnorel.khcloudcomputer.me.view
import com.melnorel.khcloudcomputer.utils.updata.UpdateManager
import com.melnorel.khcloudcomputer.widget.CustomViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.melnorel.khcloudcomputer.BackendRunner
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

@RunWith(BackendRunner::class)
class MainTest {
    @Test
    fun bottomTabsSwitchPagesAndBackTwiceLeaves() {
        Backend.signIn("13800000301")
        val host = AppHost().idle()
        assertTrue(host.activity is MainActivity)
        val pager = host.view<CustomViewPager>(R.id.vp_main_home)
        // The selected tab's text colour.
        val green = ContextCompat.getColor(host.app, R.color.color_57cd32)

        host.tap("ll_me")
        // The "me" tab is page 1.
        assertEquals(1, pager.currentItem)
        assertEquals(green, host.view<TextView>(R.id.tv_me).currentTextColor)
        assertTrue(host.view<TextView>(R.id.tv_home).currentTextColor != green)
        host.tap("ll_home")
        assertEquals(0, pager.currentItem)

        // The first back keeps the activity; the second finishes it.
        host.activity.onBackPressed()
        assertFalse(host.activity.isFinishing)
        host.activity.onBackPressed()
        assertTrue(host.activity.isFinishing)
    }

    @Test
    fun updateCheckAsksTheVersionEndpoint() {
        Backend.signIn("13800000302")
        val host = AppHost().idle()
        var answer = ""
        // the backend's newest version is the installed 100: no update
        UpdateManager.update(host.activity, object : UpdateManager.Updata {
            override fun yes() { answer = "yes" }
            override fun no() { answer = "no" }
        })
        host.until { answer.isNotEmpty() }
        assertEquals("no", answer)
    }

    @Test
    fun updateNowDownloadsTheNewerVersionsPackage() {
        // the backend's version list with its version raised above the installed 100
        val catalogue = File.createTempFile("catalogue", ".json")
        // The replace needs this exact spacing; without a match the version stays 100 and the
        // dialog never appears.
        catalogue.writeText(File("stubs/backend/catalogue.json").readText().replace("\"versionNum\": 100", "\"versionNum\": 101"))
        System.setProperty("khcloud.catalogue", catalogue.path)
        // Started again on the port Constant.baseUrl already uses, after the catalogue property is
        // set.
        BackendServer.start(Integer.getInteger("khcloud.port"))
        Backend.signIn("13800000303")
        val host = AppHost().idle()
        // The update dialog is the extra window; its commit button starts the download.
        host.until { host.windows().size > 1 }.tap("versionchecklib_version_dialog_commit")

        // khcloud.apk names the file the backend serves, compared byte for byte.
        val served = File(System.getProperty("khcloud.apk")).readBytes()
        // Re-lists the cache on each poll, since the file appears only after the download.
        val saved = { host.app.externalCacheDir!!.listFiles { f -> f.name.endsWith(".apk") }!!.toList() }
        host.until { saved().any { it.readBytes().contentEquals(served) } }
    }
}
