package com.melnorel.khcloudcomputer.me

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.melnorel.khcloudcomputer.AppHost
import com.melnorel.khcloudcomputer.constant.Constant
import com.melnorel.khcloudcomputer.constant.ShoppingApiService
import com.melnorel.khcloudcomputer.me.ui.activity.PersonalCenterActivity
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.norveto.httputils.HttpUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue

/** The backend stand-in that BackendRunner started. */
object Backend {
    /** Signs [phone] in at the backend (captcha, SMS, login) and keeps the session as LoginPresenter does. */
    fun signIn(phone: String) {
        val service = HttpUtils.create(ShoppingApiService::class.java)
        OkHttpClient().newCall(Request.Builder().url(Constant.baseUrl + "cloud/android/user/user/verification-code").build())
            .execute().close()
        service.getCode(mapOf("phone" to phone, "verifyCode" to BackendServer.lastCaptcha())).blockingFirst()
        val login = service.getLogin(mapOf("phone" to phone, "code" to BackendServer.lastSmsCode(phone), "loginport" to "4"))
            .blockingFirst()
        PreferenceUtils.putFirstAccect(true)
        PreferenceUtils.putToken(login.data)
        PreferenceUtils.putCellphone(phone)
    }

    /** Runs [block] while the app's backend can't be reached (as with no network), then starts it afresh where it was. */
    fun down(block: () -> Unit) {
        val port = System.getProperty("khcloud.port")
        BackendServer.stop()
        try {
            block()
        } finally {
            System.setProperty("khcloud.port", port)
            BackendServer.start(port.toInt())
        }
    }
}

/** Signs [phone] in and opens the personal centre from the Me page, once it shows the phone. */
fun openPersonalCentre(phone: String): AppHost {
    Backend.signIn(phone)
    val host = AppHost().idle().tap("ll_me").tap("ll_user")
    assertTrue(host.activity is PersonalCenterActivity)
    return host.until { host.view<TextView>(R.id.tv_phone).text == phone }
}

fun <T : View> AppHost.view(id: Int): T = activity.findViewById(id)

fun RecyclerView.count() = adapter?.itemCount ?: 0

/** Row [position] of the list, laid out as it is now. */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun RecyclerView.tapRow(position: Int) {
    row(position).performClick()
}

/** A finger drag on [view] from y [from] to y [to] (pull to refresh, push to load more). */
fun drag(view: View, from: Float, to: Float) {
    val t = android.os.SystemClock.uptimeMillis()
    for ((action, y) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to (from + to) / 2, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
        val e = MotionEvent.obtain(t, t, action, 100f, y, 0)
        view.dispatchTouchEvent(e)
        e.recycle()
    }
}
