/*
 * Shows one notice in detail. It reads the noticeId that MessageActivity passed in, asks the
 * presenter for the notice using the stored token, and fills the title, body and time when
 * setNoticeDetail is called back. Any error is shown only as a toast.
 */
package com.melnorel.khcloudcomputer.me.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseTitleActivity
import com.melnorel.khcloudcomputer.me.bean.MessageDetailsBean
import com.melnorel.khcloudcomputer.me.contract.MessageDetailsContract
import com.melnorel.khcloudcomputer.me.presenter.MessageDetailsPresenter
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.gyf.immersionbar.ImmersionBar
import com.norveto.basic.common.BaseActivity
import com.norveto.basic.util.ToastUtils

class MessageDetailsActivity : BaseTitleActivity(), View.OnClickListener, MessageDetailsContract.View {
    private lateinit var presenter: MessageDetailsContract.Presenter
    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var noticeId:String
    private lateinit var tv_title:TextView
    private lateinit var tv_content:TextView
    private lateinit var tv_time:TextView

    override fun configUi(config: BaseActivity.UiConfig) {
        config.layoutId = R.layout.activity_message_details
    }

    override fun initData() {
        title.text = "消息中心"
        back.setOnClickListener(this)
        // Kotlin's toString on a null String returns "null", so a missing extra still gives a
        // non-null noticeId.
        noticeId = intent.getStringExtra("noticeId").toString()
        val token = PreferenceUtils.getToken()
        // The reply arrives either in setNoticeDetail or in error.
        presenter.getNoticeDetail(token, noticeId)
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        presenter = MessageDetailsPresenter()
        presenter.attchView(this)
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColorInt(ContextCompat.getColor(this, R.color.white))
            .statusBarDarkFont(true)
            .init()
        back = contentView.findViewById<ImageView>(R.id.iv_back)
        title = contentView.findViewById<TextView>(R.id.tv_title)
        // This uses the same id as title, so setNoticeDetail writes the notice title into the view
        // where initData put the header text.
        tv_title = contentView.findViewById<TextView>(R.id.tv_title)
        tv_content = contentView.findViewById<TextView>(R.id.tv_content)
        tv_time = contentView.findViewById<TextView>(R.id.tv_time)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> finish()
        }
    }

    override fun onDestroy() {
        // This releases the view that was attached in initView.
        presenter.detachView()
        super.onDestroy()
    }

    override fun error(code: Int, msg: String) {
        // Unlike MessageActivity, no error code is checked here; every failure only shows its
        // message.
        ToastUtils.showToast(this, msg)
    }

    /**
     * The three fields are copied straight into their views, so the layout shows them exactly as
     * they come from MessageDetailsBean.
     */
    override fun setNoticeDetail(data: MessageDetailsBean) {
        tv_title.text = data.title
        tv_content.text = data.content
        tv_time.text = data.createTime

    }
}
