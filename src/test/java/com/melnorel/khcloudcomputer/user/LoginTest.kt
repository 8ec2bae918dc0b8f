/*
 * Covers phone login for a new user and a stored token that the server does not know. The first
 * goes from consent through captcha, SMS code and the agreement box to MainActivity, with the
 * token and phone stored. The second must land back on LoginActivity with the token cleared.
 */
package com.melnorel.khcloudcomputer.user

import android.widget.CheckBox
import backend.BackendServer
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.BackendRunner
import com.melnorel.khcloudcomputer.MainActivity
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(BackendRunner::class)
class LoginTest {
    @Test
    fun newUserLogsInByPhone() {
        val phone = "13800000001"
        val host = AppHost().idle().tap("redio1")
            .until { BackendServer.lastCaptcha() != null }
            .type("et_phone", phone).type("et_imag_code", BackendServer.lastCaptcha())
            .tap("tv_code")
            .until { BackendServer.lastSmsCode(phone) != null }
            .type("et_code", BackendServer.lastSmsCode(phone))
        (host.find("checkbox") as CheckBox).isChecked = true
        host.tap("tv_login").until { host.activity is MainActivity }
        assertFalse(PreferenceUtils.getToken().isNullOrEmpty())
        assertEquals(phone, PreferenceUtils.getCellphone())
    }

    @Test
    fun anUnknownSessionIsSignedOut() {
        PreferenceUtils.putFirstAccect(true)
        PreferenceUtils.putToken("no-such-session")
        val host = AppHost().idle() // a stored token leads to the main screen, whose pages ask the server
        host.until { host.activity is LoginActivity }
        assertEquals("", PreferenceUtils.getToken())
    }
}
