/*
 * Splash screen that waits 1.5 seconds after creation and then routes the user. On first launch it
 * shows a consent popup. Otherwise it opens the main screen when a token is stored, or the login
 * screen when none is. The activity is its own Runnable, so the same instance is posted here and
 * removed again in onDestroy. The popupWindow field is replaced when the second confirmation popup
 * opens, so each button handler dismisses whichever popup is current.
 */
package com.melnorel.khcloudcomputer.user.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.melnorel.khcloudcomputer.MainActivity
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.gyf.immersionbar.ImmersionBar

class WelcomeActivity : AppCompatActivity(), Runnable {

    private lateinit var iv_welcome: ImageView
    private lateinit var popupWindow: PopupWindow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        iv_welcome = findViewById(R.id.iv_welcome)

        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarColorInt(ContextCompat.getColor(this, R.color.transparent))
            .statusBarDarkFont(true)
            .init()
        // Runs run() on the main thread after 1500 ms, through the decor view's handler.
        window.decorView.postDelayed(this, 1500);
    }

    override fun onDestroy() {
        // Cancels a pending run() if the activity is destroyed within the 1.5 seconds, so no
        // screen is started and no popup is shown on a dead window.
        window.decorView.removeCallbacks(this)
        super.onDestroy()
    }

    override fun run() {
        // A false flag means consent was never recorded. The activity then stays open under the
        // popup and finishes only from a popup button.
        if (!PreferenceUtils.getFirstAccect()) {
            //第一次启动
            showPop()
        } else {
            // isEmpty is true for both null and "", so either case goes to login.
            if (!TextUtils.isEmpty(PreferenceUtils.getToken())) {
                startActivity(Intent(this, MainActivity::class.java))
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            finish()
        }
    }

    private fun showPop() {
        val inflater = LayoutInflater.from(this)
        val popLayout = inflater.inflate(R.layout.layout_private_pop, null)
        // Accept button: records consent so later launches skip the popups, then moves to login.
        popLayout.findViewById<TextView>(R.id.redio1).setOnClickListener {
            popupWindow.dismiss()
            PreferenceUtils.putFirstAccect(true);
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        // The second button opens a confirmation popup instead of leaving directly.
        popLayout.findViewById<TextView>(R.id.redio2).setOnClickListener {
            showPopTwo()
        }
        // Makes link spans in this text clickable.
        popLayout.findViewById<TextView>(R.id.tv_xieyi).movementMethod = LinkMovementMethod.getInstance()

        // 创建 PopupWindow 实例
        popupWindow = PopupWindow(popLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true)
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        // With clipping off, the full-screen popup may draw beyond the screen bounds, such as
        // under the transparent status bar.
        popupWindow.isClippingEnabled = false
        // 显示 PopupWindow
        popupWindow.showAtLocation(iv_welcome, Gravity.CENTER, 0, 0)


    }

    private fun showPopTwo() {
        // Dismisses the first popup before the field is reassigned below, because its reference is
        // lost after that.
        popupWindow.dismiss()
        val inflater = LayoutInflater.from(this)
        val popLayout = inflater.inflate(R.layout.layout_private_pop_confirm, null)

        popLayout.findViewById<TextView>(R.id.redio1).setOnClickListener {
            popupWindow.dismiss()
            PreferenceUtils.putFirstAccect(true);
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        // Declining closes the app screen without storing the flag, so the next launch shows the
        // first popup again.
        popLayout.findViewById<TextView>(R.id.redio2).setOnClickListener {
            popupWindow.dismiss()
            finish()
        }

        // 创建 PopupWindow 实例
        popupWindow = PopupWindow(popLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true)
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.isClippingEnabled = false
        // 显示 PopupWindow
        popupWindow.showAtLocation(iv_welcome, Gravity.CENTER, 0, 0)

    }
}
