/*
 * Robolectric tests, run under BackendRunner, that drive the personal centre through AppHost taps
 * and waits against the test backend. Each test signs in its own phone number through
 * openPersonalCentre, so the backend's per-user state, such as the real-name mark, starts fresh
 * for that test. The flows covered are: the cancellation page copying an address and opening its
 * terms link; signing out to the login screen with the token cleared; real-name verification
 * updating the centre's row; and a verification submitted while Backend.down has the server
 * stopped.
 */
package com.melnorel.khcloudcomputer.me

import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.me.ui.activity.LogoutActivity
import com.melnorel.khcloudcomputer.web.WebViewActivity
import com.melnorel.khcloudcomputer.me.ui.activity.PersonalCenterActivity
import com.melnorel.khcloudcomputer.me.ui.activity.VerifiedActivity
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.melnorel.khcloudcomputer.BackendRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(BackendRunner::class)
class PersonalCenterTest {
    @Test
    fun cancellationCopiesTheSupportAddressAndSignOutReturnsToLogin() {
        val host = openPersonalCentre("13800000201")
        // The centre is kept because host.activity moves on to the cancellation and web pages,
        // while sign-out is later clicked on this instance and its finishing is checked.
        val centre = host.activity
        host.tap("rl_account_logout").tap("tv_copy")
        assertTrue(host.activity is LogoutActivity)
        val clipboard = host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("support@mail.example", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // the terms are a link in the text
        host.tap("《账号注销说明和申请资料》")
        assertTrue(host.activity is WebViewActivity)

        centre.findViewById<TextView>(R.id.tv_sign_out).performClick()
        // In this flow, the tap on rl_two is what leads to LoginActivity.
        host.tap("rl_two")
        assertTrue(host.activity is LoginActivity)
        assertEquals("", PreferenceUtils.getToken())
        assertTrue(centre.isFinishing)
    }

    @Test
    fun realNameVerificationChangesTheUsersMark() {
        val host = openPersonalCentre("13800000202")
        assertEquals("未绑定", host.view<TextView>(R.id.tv_verified).text.toString())
        host.tap("rl_verified")
        assertTrue(host.activity is VerifiedActivity)
        host.view<EditText>(R.id.et_name).setText("张三")
        // This number passes the backend's check digit. The weighted sum of its first 17 digits is
        // 167, 167 % 11 = 2, and index 2 of "10X98765432" is X. Its birth date, 1949-12-31, makes
        // the user an adult.
        host.view<EditText>(R.id.et_num).setText("11010519491231002X")
        host.tap("tv_submit").until { host.activity is PersonalCenterActivity }

        // the row is read again from the server when the personal centre is shown again
        host.until { host.view<TextView>(R.id.tv_verified).text == "已绑定" }
        // Once the user is verified, the row stops taking taps.
        assertFalse(host.view<android.view.View>(R.id.rl_verified).isClickable)
    }

    @Test
    fun verificationThatCannotBeSentSaysSo() {
        val host = openPersonalCentre("13800000205")
        host.tap("rl_verified")
        host.view<EditText>(R.id.et_name).setText("张三")
        host.view<EditText>(R.id.et_num).setText("11010519491231002X")
        Backend.down {
            // Inside Backend.down the server is stopped, so the submit's request fails and the
            // test waits for the connection-error toast.
            host.tap("tv_submit").until { ShadowToast.getTextOfLatestToast()?.contains("Failed to connect") == true }
        }
        assertTrue(host.activity is VerifiedActivity)
    }
}
