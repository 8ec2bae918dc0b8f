/*
 * Runs the recharge screen: it loads the purchasable cards, lets the user pick one and a payment
 * channel, then starts a WeChat or Alipay payment for the chosen card id. Two presenters feed it
 * through view callbacks. RechargePresenter returns the card list and payment parameters, and
 * InfoPresenter returns user info that fills tvTime. The views and presenters must be assigned in
 * initView before initData touches them. Alipay runs on a worker thread and hands its result back
 * to the main thread through mHandler.
 */
package com.melnorel.khcloudcomputer.me.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseTitleActivity
import com.melnorel.khcloudcomputer.constant.Constant
import com.melnorel.khcloudcomputer.me.bean.CardListBean
import com.melnorel.khcloudcomputer.me.bean.UserInfoDto
import com.melnorel.khcloudcomputer.me.bean.WxPayInfoBean
import com.melnorel.khcloudcomputer.me.contract.InfoContract
import com.melnorel.khcloudcomputer.me.contract.RechargeContract
import com.melnorel.khcloudcomputer.me.presenter.InfoPresenter
import com.melnorel.khcloudcomputer.me.presenter.RechargePresenter
import com.melnorel.khcloudcomputer.me.ui.adapter.ComboAdapter
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.ActivityCollectorUtil
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.melnorel.khcloudcomputer.web.WebViewActivity
import com.melnorel.khcloudcomputer.wxapi.PayResult
import com.gyf.immersionbar.ImmersionBar
import com.norveto.basic.common.BaseActivity
import com.norveto.basic.util.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Acts as the view for both contracts and as the single click listener for every clickable view on
 * the screen.
 */
class RechargeActivity : BaseTitleActivity(), RechargeContract.View, InfoContract.View, View.OnClickListener {
    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var tvRightText: TextView
    private lateinit var comboAdapter: ComboAdapter
    private lateinit var rlWeixin: RelativeLayout
    private lateinit var ivWeixin: ImageView
    private lateinit var rlAli: RelativeLayout
    private lateinit var ivAli: ImageView
    private lateinit var tvTime: TextView
    private lateinit var tvPay: TextView
    private lateinit var tvPrivacyStatement: TextView
    private lateinit var rlHandLayout: RelativeLayout
    private lateinit var rvCombo: RecyclerView
    private lateinit var checkbox: CheckBox
    private lateinit var presenter: RechargeContract.Presenter
    /**
     * Payment channel chosen in onClick: 1 takes the WeChat branch and 2 takes the Alipay branch.
     * Starting at 1 means WeChat is used if the user never taps a channel.
     */
    private var payType = 1
    /**
     * The adapter is given this same list, so it is cleared and refilled in place rather than
     * replaced. A new list would leave the adapter showing the old one.
     */
    private val comboList: ArrayList<CardListBean> = ArrayList()
    /**
     * Set either when the first card is preselected or when a card is clicked. The pay handler
     * checks isInitialized, so a missing selection is skipped quietly instead of throwing.
     */
    private lateinit var id: String
    private lateinit var presenterInfo: InfoContract.Presenter
    /**
     * Created in initData; the WeChat payment request is sent through it.
     */
    private var wxApi: IWXAPI? = null

    override fun configUi(config: BaseActivity.UiConfig) {
        config.layoutId = R.layout.activity_recharge
    }

    /**
     * Reads views and presenter that are lateinit and assigned in initView, so it throws if it
     * runs first.
     */
    override fun initData() {
        wxApi = WXAPIFactory.createWXAPI(this, Constant.WX_APPID);
        wxApi?.registerApp(Constant.WX_APPID)
        title.text = "充值"
        title.setTextColor(resources.getColor(R.color.white))
        tvRightText.setTextColor(resources.getColor(R.color.white))
        tvRightText.text="充值记录"
        back.setOnClickListener(this)
        back.setImageResource(R.mipmap.icon_white_arrow)
        tvRightText.visibility = View.VISIBLE
        rlHandLayout.setBackgroundColor(resources.getColor(R.color.color_1b1c25))
        tvRightText.setOnClickListener(this)
        rlWeixin.setOnClickListener(this)
        rlAli.setOnClickListener(this)
        tvPay.setOnClickListener(this)
        tvPrivacyStatement.setOnClickListener(this)
        // The adapter is created before the card request is sent, because setRechargerCardList
        // calls notifyDataSetChanged on it.
        setComboRV()
        val token = PreferenceUtils.getToken()
        presenter.getRechargerCardList(token)
    }

    private fun setComboRV() {
        comboAdapter = ComboAdapter(this, comboList, R.layout.item_combo)
        rvCombo.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvCombo.adapter = comboAdapter
        // The third lambda argument is the clicked position. The selection mark, id and pay label
        // are all taken from that same element, so they stay in step.
        comboAdapter.setOnItemClickListener { h, i, d ->
            comboAdapter.selectPosition(i)
            // A full refresh lets the adapter redraw both the old and the new selected row.
            comboAdapter.notifyDataSetChanged()
            id=comboList[i].id.toString()
            tvPay.text="支付￥"+comboList[i].actualPrice+"元"
        }
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        presenter = RechargePresenter()
        // Attaching routes the presenter callbacks to this activity; both presenters are detached
        // again in onDestroy.
        presenter.attchView(this)
        presenterInfo = InfoPresenter()
        presenterInfo.attchView(this)
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColorInt(ContextCompat.getColor(this, R.color.color_1b1c25))
            .statusBarDarkFont(false)
            .init();
        back = contentView.findViewById(R.id.iv_back)
        title = contentView.findViewById(R.id.tv_title)
        tvRightText = contentView.findViewById(R.id.tv_right_text)
        rlHandLayout= contentView.findViewById(R.id.rl_hand_layout)
        rvCombo = contentView.findViewById(R.id.rv_combo)
        rlWeixin = contentView.findViewById(R.id.rl_weixin)
        rlAli = contentView.findViewById(R.id.rl_ali)
        ivAli = contentView.findViewById(R.id.iv_ali)
        ivWeixin = contentView.findViewById(R.id.iv_weixin)
        tvPay = contentView.findViewById(R.id.tv_pay)
        tvTime = contentView.findViewById(R.id.tv_time)
        tvPrivacyStatement = contentView.findViewById(R.id.tv_privacy_statement)
        checkbox = contentView.findViewById(R.id.checkbox)
    }

    override fun onClick(v: View?) {
        // Dispatches on the id of the tapped view, since one listener serves every registered
        // view.
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_right_text -> {
                startActivity(Intent(this, RechargeRecordActivity::class.java))
            }
            R.id.rl_weixin -> {
                ivWeixin.setImageResource(R.mipmap.icon_select_pay)
                ivAli.setImageResource(R.mipmap.icon_unselect_pay)
                payType = 1
            }
            R.id.rl_ali -> {
                ivAli.setImageResource(R.mipmap.icon_select_pay)
                ivWeixin.setImageResource(R.mipmap.icon_unselect_pay)
                payType = 2
            }
            R.id.tv_pay -> {
                // The agreement checkbox is checked first, so no payment request is sent without
                // it, even when a card is selected.
                if(!checkbox.isChecked){
                    Toast.makeText(this,"支付前请先阅读并勾选同意协议内容",Toast.LENGTH_SHORT).show()
                    return
                }
                // No card is selected when the list came back empty or has not arrived yet.
                if (!::id.isInitialized) return
                // Any payType other than 1 falls through to Alipay.
                if (payType == 1) {
                    val token = PreferenceUtils.getToken()
                    presenter.getWeixinPay(token,id)
                } else {
                    val token = PreferenceUtils.getToken()
                    presenter.getAliPay(token,id)
                }
            }
            R.id.tv_privacy_statement->{
                WebViewActivity.toWebView(
                    this,
                    Constant.PAYMENTAGREEMENT,
                    "《开嘿云电脑充值协议》",""
                )
            }
        }
    }

    /**
     * Runs on every return to the foreground, for example coming back from a payment app, so
     * tvTime is refreshed through setUserInfo each time.
     */
    override fun onResume() {
        super.onResume()
        val token = PreferenceUtils.getToken()
        presenterInfo.getRealTimeData(token)
    }

    override fun onDestroy() {
        // Detaching before super stops late presenter callbacks from reaching views that are being
        // torn down.
        presenter.detachView()
        presenterInfo.detachView()
        super.onDestroy()
    }

    override fun setRechargerCardList(data: List<CardListBean>?) {
        comboList.clear()
        data?.let { comboList.addAll(it) }
        // The first card is preselected so id and the pay label are set before any item is
        // clicked. Nothing is preselected if data is null or empty, since the list was just cleared.
        if (comboList.isNotEmpty()) {
            // For example, for a first card with actualPrice 30 the button reads 支付￥30元.
            id=comboList[0].id.toString()
            tvPay.text="支付￥"+comboList[0].actualPrice+"元"
        }
        comboAdapter.notifyDataSetChanged()
    }

    override fun setUserInfo(data: UserInfoDto?) {
        // A null data gives the literal text null, because toString is called on the nullable
        // result.
        tvTime.text=data?.payTimes.toString()
    }

    override fun error(code: Int, msg: String) {
        // For code -2 the stored preferences are cleared, every collected activity is finished and
        // the login screen is opened. The message toast below is shown for every code, including
        // -2.
        if (code == -2) {
            PreferenceUtils.cleanPre()
            ActivityCollectorUtil.finishAllActivity()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        ToastUtils.showToast(this, msg)
    }

    override fun setWeixinPay(data: WxPayInfoBean?) {
        // Each field is copied straight from the server bean, so a null bean or field is passed on
        // as null.
        val req = PayReq()
        req.appId = data?.appid
        req.partnerId = data?.partnerid
        req.prepayId = data?.prepayid
        req.nonceStr = data?.noncestr
        req.timeStamp = data?.timestamp
        req.packageValue = data?.packageName
        req.sign = data?.sign
        req.extData = "app data"
        wxApi?.sendReq(req)
    }

    /**
     * Tag that marks a message as an Alipay result, so handleMessage can tell it apart.
     */
    private val SDK_CARD_FLAG = 3
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
                when (msg.what) {
                    SDK_CARD_FLAG -> {
                        @Suppress("UNCHECKED_CAST")
                        val payResult = PayResult(msg.obj as Map<String, String>)
                        val resultInfo: String = payResult.result
                        val resultStatus: String = payResult.resultStatus
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            //支付成功
                            ToastUtils.showToast(this@RechargeActivity, "支付成功")
                        } else {
                            //支付失败
                            ToastUtils.showToast(this@RechargeActivity, "支付失败")
                        }
                    }
                }
        }
    }

    /**
     * payV2 blocks until the payment flow ends, so it runs on a new thread instead of the main
     * thread. Its result map is then posted to mHandler for display.
     */
    override fun setAliPay(data: String) {
        val runnable = Runnable {
            val alipay: PayTask = PayTask(this)
            val result: Map<String, String> = alipay.payV2(data, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_CARD_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }


}
