/*
 * Shows the account-cancellation screen. It has a back button, a button that copies a fixed
 * contact address, and a text line whose leading title opens a web page. initView binds the views
 * and sets the status bar. initData then builds the styled clickable text, so it needs those views
 * first.
 */
package com.melnorel.khcloudcomputer.me.ui.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseTitleActivity
import com.melnorel.khcloudcomputer.constant.Constant
import com.melnorel.khcloudcomputer.utils.TextUtils
import com.melnorel.khcloudcomputer.web.WebViewActivity
import com.gyf.immersionbar.ImmersionBar
import com.norveto.basic.common.BaseActivity

class LogoutActivity : BaseTitleActivity(), View.OnClickListener {
    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var rlHandLayout: RelativeLayout
    private lateinit var tvXieyi: TextView
    private lateinit var tvCopy: TextView

    override fun configUi(config: BaseActivity.UiConfig) {
        config.layoutId = R.layout.activity_logout
    }


    override fun initData() {
        title.text = "注销账号"
        back.setOnClickListener(this)
        tvCopy.setOnClickListener(this)
        // Range 0 to 13 covers exactly the 13 characters of 《账号注销说明和申请资料》, brackets included, so
        // only the title is colored and clickable.
        val builder = SpannableStringBuilder("《账号注销说明和申请资料》，并将申请资料发送至")
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_57cd32)), 0,
            13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvXieyi.movementMethod = LinkMovementMethod.getInstance()
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens Constant.LOGOUTAGREEMENT with the document name as the page title and
                // "LoginActivity" as the last argument.
                WebViewActivity.toWebView(
                    this@LogoutActivity,
                    Constant.LOGOUTAGREEMENT, "《账号注销说明和申请资料》", "LoginActivity"
                )
            }

            // Keeps the link green and removes the default underline and shadow, so it matches the
            // colour span above.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@LogoutActivity, R.color.color_57cd32)
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        },
            0,
            13,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvXieyi.text = builder
    }


    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColorInt(ContextCompat.getColor(this, R.color.white))
            .statusBarDarkFont(true)
            .init()
        back = contentView.findViewById(R.id.iv_back)
        title = contentView.findViewById(R.id.tv_title)
        rlHandLayout = contentView.findViewById(R.id.rl_hand_layout)
        tvXieyi = contentView.findViewById(R.id.tv_xieyi)
        tvCopy = contentView.findViewById(R.id.tv_copy)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_copy->{
                // Passes the fixed contact address to TextUtils.copyText.
                TextUtils.copyText(this, "support@mail.example")
            }
        }
    }
}
