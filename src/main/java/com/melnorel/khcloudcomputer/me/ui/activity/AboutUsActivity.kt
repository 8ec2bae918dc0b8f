/*
 * Shows an about screen with the app version and two rows that open agreement pages in
 * WebViewActivity. configUi supplies the layout, and initView styles the status bar and binds the
 * views. initData then sets the title and version and makes this activity the click listener for
 * the back icon and both rows. initData depends on initView having run first, because it reads
 * lateinit fields that only initView assigns.
 */
package com.melnorel.khcloudcomputer.me.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseTitleActivity
import com.melnorel.khcloudcomputer.constant.Constant
import com.melnorel.khcloudcomputer.utils.AppDeviceUtils
import com.melnorel.khcloudcomputer.web.WebViewActivity
import com.gyf.immersionbar.ImmersionBar
import com.norveto.basic.common.BaseActivity

class AboutUsActivity : BaseTitleActivity(), View.OnClickListener {

    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var tvVersion: TextView
    private lateinit var rl1: RelativeLayout
    private lateinit var rl2: RelativeLayout

    override fun configUi(config: BaseActivity.UiConfig) {
        config.setLayoutId(R.layout.activity_about_us)
    }

    override fun initData() {
        title.text = "关于我们"
        back.setOnClickListener(this)
        rl1.setOnClickListener(this)
        rl2.setOnClickListener(this)
        // The version name gets a "V" prefix, so a version name of 1.2.0 shows as V1.2.0.
        tvVersion.text = "V" + AppDeviceUtils.getVersionName(this)
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        // A white status bar is paired with dark status bar text, and fitsSystemWindows keeps
        // content clear of the system bars.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColorInt(ContextCompat.getColor(this, R.color.white))
            .statusBarDarkFont(true)
            .init()

        back = contentView.findViewById(R.id.iv_back)
        title = contentView.findViewById(R.id.tv_title)
        tvVersion = contentView.findViewById(R.id.tv_version)
        rl1 = contentView.findViewById(R.id.rl1)
        rl2 = contentView.findViewById(R.id.rl2)
    }

    override fun onClick(v: View?) {
        // Ids not listed here, including a null view, fall through and do nothing.
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.rl1 -> {
                WebViewActivity.toWebView(
                    this,
                    Constant.USERSERVICE,
                    "用户协议",
                    "LoginActivity"
                )
            }
            R.id.rl2 -> {
                WebViewActivity.toWebView(
                    this,
                    Constant.PRIVACY,
                    "隐私协议",
                    "LoginActivity"
                )
            }
        }
    }
}
