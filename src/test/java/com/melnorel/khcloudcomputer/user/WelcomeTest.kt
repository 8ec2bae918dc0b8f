/*
 * Checks the first start. The splash shows a consent popup, and accepting stores the consent flag
 * and opens login. Declining twice finishes the app with the flag still false.
 */
package com.melnorel.khcloudcomputer.user

import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.user.ui.activity.WelcomeActivity
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.melnorel.khcloudcomputer.BackendRunner
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(BackendRunner::class)
class WelcomeTest {
    @Test
    fun firstStartAsksConsentThenShowsLogin() {
        // The activity is checked before idle(), while the splash is on top and the popup has not
        // yet appeared.
        val host = AppHost()
        assertTrue(host.activity is WelcomeActivity)
        host.idle()
        assertEquals(2, host.windows().size) // the consent popup over the splash
        host.tap("redio1")
        assertTrue(host.activity is LoginActivity)
        assertTrue(PreferenceUtils.getFirstAccect())
    }

    @Test
    fun decliningTwiceClosesWithoutConsent() {
        val host = AppHost().idle()
        host.tap("redio2").tap("redio2")
        assertTrue(host.activity.isFinishing)
        assertEquals(false, PreferenceUtils.getFirstAccect())
    }
}
