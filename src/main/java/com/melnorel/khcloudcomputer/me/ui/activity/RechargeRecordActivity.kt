/*
 * Shows the logged-in user's recharge-card records in a vertical list. initView creates and
 * attaches the presenter, styles the status bar and looks up the views. initData then wires the
 * back button, builds the adapter over the shared record list, and asks the presenter for records
 * using the stored token. The presenter answers through setRechargerCardRecordList, which refills
 * that list in place, or through error, where code -2 sends the user back to login. onDestroy
 * detaches the presenter.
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
import com.melnorel.khcloudcomputer.me.bean.CardRecordListBean
import com.melnorel.khcloudcomputer.me.contract.RechargeRecordContract
import com.melnorel.khcloudcomputer.me.presenter.RechargeRecordPresenter
import com.melnorel.khcloudcomputer.me.ui.adapter.RechargeRecordAdapter
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.ActivityCollectorUtil
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.gyf.immersionbar.ImmersionBar
import com.norveto.basic.common.BaseActivity
import com.norveto.basic.util.ToastUtils

class RechargeRecordActivity : BaseTitleActivity(), RechargeRecordContract.View,
    View.OnClickListener {

    private lateinit var presenter: RechargeRecordContract.Presenter

    private lateinit var back: ImageView
    private lateinit var title: TextView

    private lateinit var rvRechargeRecord: RecyclerView
    /**
     * The adapter holds this same list instance. It is never reassigned, only cleared and
     * refilled, so notifyDataSetChanged shows the current contents.
     */
    private val rechargeRecordList: ArrayList<CardRecordListBean> = arrayListOf()
    private lateinit var rechargeRecordAdapter: RechargeRecordAdapter

    override fun configUi(config: BaseActivity.UiConfig) {
        config.layoutId = R.layout.activity_recharge_record
    }

    /**
     * Relies on initView having run first, since back, title, rvRechargeRecord and presenter are
     * lateinit and would throw if read unset.
     */
    override fun initData() {
        title.text = "充值记录"

        back.setOnClickListener(this)

        // The adapter must exist before the request is sent, because the result callback calls
        // notifyDataSetChanged on it.
        setRechargeRecordRV()

        // The token is read from preferences at request time and passed through unchanged.
        var token = PreferenceUtils.getToken()
        presenter.getRechargerCardRecordList(token)
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        // The presenter is attached here so initData can call it right away.
        presenter = RechargeRecordPresenter()
        presenter.attchView(this)

        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColorInt(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        ).statusBarDarkFont(true).init()

        back = contentView.findViewById(R.id.iv_back)
        title = contentView.findViewById(R.id.tv_title)

        rvRechargeRecord = contentView.findViewById(R.id.rv_recharge_record)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    /**
     * Hands the adapter the list reference and the row layout, then attaches it with a vertical,
     * non-reversed layout manager.
     */
    private fun setRechargeRecordRV() {
        rechargeRecordAdapter =
            RechargeRecordAdapter(this, rechargeRecordList, R.layout.item_recharge_record)
        rvRechargeRecord.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvRechargeRecord.adapter = rechargeRecordAdapter

        rechargeRecordAdapter.setOnItemClickListener { h, i, d ->
        }
    }

    override fun onDestroy() {
        // Pairs with attchView in initView and runs before the base teardown.
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Replaces the records rather than appending to them. For example, 3 rows shown and data null
     * gives 0 rows; 3 rows shown and 5 records received gives 5 rows.
     */
    override fun setRechargerCardRecordList(data: List<CardRecordListBean>?) {
        rechargeRecordList.clear()
        if (data != null) {
            rechargeRecordList.addAll(data)
        }
        rechargeRecordAdapter.notifyDataSetChanged()
    }

    override fun error(code: Int, msg: String) {
        // Code -2 clears stored preferences, finishes every tracked activity and opens login.
        if (code == -2) {
            PreferenceUtils.cleanPre()
            ActivityCollectorUtil.finishAllActivity()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        // The toast appears in every case, including after the -2 redirect.
        ToastUtils.showToast(this, msg)
    }

}
