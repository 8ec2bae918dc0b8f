/*
 * Runs a recharge for a new user. It waits for the three cards and a zero time figure, picks the
 * second card and chooses Alipay. Paying is refused with a toast until the agreement box is
 * ticked, and after that ends in the failure toast. The records page must then list only the trial
 * gift.
 */
package com.melnorel.khcloudcomputer.me

import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.me.ui.activity.RechargeActivity
import com.melnorel.khcloudcomputer.me.ui.activity.RechargeRecordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.melnorel.khcloudcomputer.BackendRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(BackendRunner::class)
class RechargeTest {
    @Test
    fun aChosenCardPaidByAlipayStaysUnpaidAndTheRecordsList() {
        Backend.signIn("13800000301")
        val host = AppHost().idle().tap("ll_me").tap("rl_recharge")
        assertTrue(host.activity is RechargeActivity)
        val cards = host.view<RecyclerView>(R.id.rv_combo)
        host.until { cards.count() == 3 && host.view<TextView>(R.id.tv_time).text == "0" }
        assertEquals("支付￥6.0元", host.view<TextView>(R.id.tv_pay).text.toString())

        // Tapping row 1 must move the price shown on tv_pay from the first card's to the second
        // card's.
        cards.tapRow(1)
        assertEquals("支付￥25.0元", host.view<TextView>(R.id.tv_pay).text.toString())
        host.tap("rl_ali").tap("tv_pay")
        assertEquals("支付前请先阅读并勾选同意协议内容", ShadowToast.getTextOfLatestToast())
        host.view<CheckBox>(R.id.checkbox).isChecked = true
        // The failure toast is the end the test waits for; AppApi.order stores every order as
        // unpaid and never changes it.
        host.tap("tv_pay").until { ShadowToast.getTextOfLatestToast() == "支付失败" }

        host.tap("tv_right_text")
        assertTrue(host.activity is RechargeRecordActivity)
        // the new user's trial gift is the one record
        host.until { host.view<RecyclerView>(R.id.rv_recharge_record).count() == 1 }
    }
}
