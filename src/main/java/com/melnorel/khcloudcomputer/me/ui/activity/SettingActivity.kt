/*
 * A settings menu screen. initView looks up the back button and four rows, and initData then
 * registers this activity as the click listener for all five. onClick dispatches on the clicked
 * view's id, so each row id needs a matching branch in the when.
 */
package com.melnorel.khcloudcomputer.me.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseTitleActivity
import com.norveto.basic.common.BaseActivity

/**
 * Settings menu; feedback and about us open their screens, the time-off and teen-mode rows take clicks
 * but do nothing.
 */
class SettingActivity : BaseTitleActivity(), View.OnClickListener {

    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var rlTmeOff: RelativeLayout
    private lateinit var rlTeenMode: RelativeLayout
    private lateinit var rlFeedback: RelativeLayout
    private lateinit var rlAboutUs: RelativeLayout

    override fun configUi(config: BaseActivity.UiConfig) {
        config.layoutId = R.layout.activity_setting
    }

    /**
     * Assumes initView has already assigned the lateinit views.
     */
    override fun initData() {
        title.text = "设置"

        back.setOnClickListener(this)
        rlTmeOff.setOnClickListener(this)
        rlTeenMode.setOnClickListener(this)
        rlFeedback.setOnClickListener(this)
        rlAboutUs.setOnClickListener(this)
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        back = contentView.findViewById(R.id.iv_back)
        title = contentView.findViewById(R.id.tv_title)
        rlTmeOff = contentView.findViewById(R.id.rl_time_off)
        rlTeenMode = contentView.findViewById(R.id.rl_teen_mode)
        rlFeedback = contentView.findViewById(R.id.rl_feedback)
        rlAboutUs = contentView.findViewById(R.id.rl_about_us)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        when (v?.id) {
            // Closing the screen returns to whichever activity opened it.
            R.id.iv_back -> {
                finish()
            }
            R.id.rl_time_off -> {
            }
            R.id.rl_teen_mode -> {
            }
            // This starts the screen on top without finishing settings, so going back from it
            // returns here.
            R.id.rl_feedback -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
            }
            R.id.rl_about_us -> {
                startActivity(Intent(this, AboutUsActivity::class.java))
            }
        }
    }
}
