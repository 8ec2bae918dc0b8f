/*
 * Shows the current user's messages as a paged list and keeps the paging state in step with the
 * presenter's replies. initData asks for page 1; pull-to-refresh asks for page 1 again, and
 * load-more asks for the next page. The presenter answers through setMessageList, noData or error.
 * Every one of these replies closes both refresh indicators, and if a load-more brought nothing
 * back it moves page back by one. Tapping a row marks that row read on the device and opens
 * MessageDetailsActivity with the row's noticeId, while the header button asks the presenter to
 * mark everything read.
 */
package com.melnorel.khcloudcomputer.me.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseTitleActivity
import com.melnorel.khcloudcomputer.me.bean.MessageBean
import com.melnorel.khcloudcomputer.me.contract.MessageContract
import com.melnorel.khcloudcomputer.me.presenter.MessagePresenter
import com.melnorel.khcloudcomputer.me.ui.adapter.MessageAdapter
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.ActivityCollectorUtil
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.gyf.immersionbar.ImmersionBar
import com.norveto.basic.common.BaseActivity
import com.norveto.basic.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MessageActivity : BaseTitleActivity(), MessageContract.View, View.OnClickListener {
    private lateinit var presenter: MessageContract.Presenter
    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var messageAdapter: MessageAdapter
    private lateinit var tvRightText: TextView
    /**
     * This is the adapter's backing list, and it is only changed in place, so the adapter always
     * sees the same list object.
     */
    private val messageList: MutableList<MessageBean> = ArrayList()
    /**
     * Pull-to-refresh sets this flag; setMessageList reads it to clear the old rows before it adds
     * the new first page.
     */
    private var isRefresh = false
    /**
     * The page number sent to the presenter starts at 1. It goes up before each load-more and
     * comes back down when that load fails or returns nothing, so the next attempt asks for the
     * same page again.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * This flag is true only while a load-more request is waiting for a reply, and every presenter
     * callback sets it back to false.
     */
    private var isLoadMore = false

    private lateinit var rvMessage: RecyclerView
    private lateinit var tvNoData: TextView
    private lateinit var smartrefreshLayout: SmartRefreshLayout
    override fun configUi(config: BaseActivity.UiConfig) {
        config.layoutId = R.layout.activity_message
    }

    override fun initData() {
        title.text = "消息中心"
        back.setOnClickListener(this)
        tvRightText.visibility = View.VISIBLE
        tvRightText.text = "清除未读"
        tvRightText.setOnClickListener(this)
        // The adapter has to exist before the first reply arrives, because every reply ends with
        // notifyDataSetChanged on it.
        setMessageRV()
        val token = PreferenceUtils.getToken()
        presenter.getMessageList(token, page.toString(), pageSize.toString())
        smartrefreshLayout.setOnRefreshListener {
            isRefresh = true
            // A refresh goes back to the first page and drops any load-more that is still pending.
            page = 1
            isLoadMore = false
            val token = PreferenceUtils.getToken()
            presenter.getMessageList(token, page.toString(), pageSize.toString())
        }
        smartrefreshLayout.setOnLoadMoreListener {
            isLoadMore = true
            // For example, page 2 becomes 3 before the request is sent.
            page++
            val token = PreferenceUtils.getToken()
            presenter.getMessageList(token, page.toString(), pageSize.toString())
        }
    }
    override fun onResume() {
        super.onResume()
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        presenter = MessagePresenter()
        // initData depends on this presenter and on the views found below; onDestroy detaches the
        // presenter again.
        presenter.attchView(this)
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColorInt(ContextCompat.getColor(this, R.color.white))
            .statusBarDarkFont(true)
            .init()
        back = contentView.findViewById<ImageView>(R.id.iv_back)
        title = contentView.findViewById<TextView>(R.id.tv_title)
        tvRightText = contentView.findViewById(R.id.tv_right_text)
        rvMessage = contentView.findViewById(R.id.rv_message)
        tvNoData = contentView.findViewById(R.id.tv_no_data)
        smartrefreshLayout = contentView.findViewById(R.id.smartrefresh_layout)
    }

    /**
     * 消息列表
     */
    private fun setMessageRV() {
        messageAdapter = MessageAdapter(this@MessageActivity, messageList, R.layout.item_message)
        rvMessage.layoutManager = LinearLayoutManager(this@MessageActivity, LinearLayoutManager.VERTICAL, false)
        rvMessage.adapter = messageAdapter
        // The row is marked read on the device, so it already shows as read when the user comes
        // back, without reloading. The noticeId is passed as a String because
        // MessageDetailsActivity reads it with getStringExtra.
        messageAdapter.setOnItemClickListener { holder, position, view ->
            messageList[position].readFlag = 1
            messageAdapter.notifyDataSetChanged()
            val intent = Intent(this@MessageActivity, MessageDetailsActivity::class.java)
            intent.putExtra("noticeId", messageList[position].noticeId.toString())
            startActivity(intent)
        }

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> finish()
            R.id.tv_right_text -> {
                val token = PreferenceUtils.getToken()
                // The reply comes back through setOneButtonRead, which marks the rows already
                // loaded as read.
                presenter.getOneButtonRead(token)
            }
        }
    }

    override fun onDestroy() {
        // This releases the view that was attached in initView.
        presenter.detachView()
        super.onDestroy()
    }

    override fun error(code: Int, msg: String) {
        // Code -2 sends the user to log in again: stored preferences are cleared, every activity
        // is closed and LoginActivity opens. The cleanup below still runs, and the message is
        // still shown.
        if (code == -2) {
            PreferenceUtils.cleanPre()
            ActivityCollectorUtil.finishAllActivity()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        // For example, if a load-more from page 2 to 3 fails, page goes back to 2, so the next
        // pull asks for 3 again.
        if (isLoadMore && page > 1) page--
        isLoadMore = false
        smartrefreshLayout.finishLoadMore()
        smartrefreshLayout.finishRefresh()
        ToastUtils.showToast(this, msg)
    }

    override fun setMessageList(data: List<MessageBean>?) {
        // An empty page after a load-more moves page back, the same as an error does.
        if (data.isNullOrEmpty() && isLoadMore && page > 1) page--
        isLoadMore = false
        smartrefreshLayout.finishLoadMore()
        smartrefreshLayout.finishRefresh()
        if (data!!.size > 0) {
            // The old rows are cleared only when the new data is not empty, so a refresh replaces
            // the list instead of adding to it.
            if (isRefresh) {
                messageList.clear()
                isRefresh = false
            }
            messageList.addAll(data)
            tvNoData.visibility = View.GONE
            rvMessage.visibility = View.VISIBLE
        }
        messageAdapter.notifyDataSetChanged()
    }

    override fun setOneButtonRead() {
        for (messageBean in messageList) {
            messageBean.readFlag = 1
        }
        messageAdapter.notifyDataSetChanged()
    }

    /**
     * The empty-state text replaces the list, but messageList itself keeps whatever it held.
     */
    override fun noData() {
        if (isLoadMore && page > 1) page--
        isLoadMore = false
        smartrefreshLayout.finishLoadMore()
        smartrefreshLayout.finishRefresh()
        tvNoData.visibility = View.VISIBLE
        rvMessage.visibility = View.GONE
    }


}
