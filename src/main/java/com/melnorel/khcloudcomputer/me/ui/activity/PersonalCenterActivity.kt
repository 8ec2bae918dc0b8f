/*
 * Shows the account screen and, on every resume, asks InfoPresenter for fresh user data, which
 * comes back through setUserInfo to fill the phone, WeChat-binding and verification rows. Row taps
 * open the logout or verification screens, start a WeChat authorization, or feed a rapid-tap
 * counter. The WeChat reply arrives in onMessageEvent on the main thread and becomes an access
 * token, then a user profile, then a PersonalCenterPresenter.bind call; a successful bind triggers
 * another refresh. Both presenters and the EventBus registration live from initView until
 * onDestroy.
 */
package com.melnorel.khcloudcomputer.me.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseTitleActivity
import com.melnorel.khcloudcomputer.eventbus.EventUtil
import com.melnorel.khcloudcomputer.eventbus.MessageEvent
import com.melnorel.khcloudcomputer.me.bean.UserInfoDto
import com.melnorel.khcloudcomputer.me.contract.InfoContract
import com.melnorel.khcloudcomputer.me.contract.PersonalCenterContract
import com.melnorel.khcloudcomputer.me.presenter.InfoPresenter
import com.melnorel.khcloudcomputer.me.presenter.PersonalCenterPresenter
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.ActivityCollectorUtil
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.melnorel.khcloudcomputer.wxapi.ThirdLoginManager
import com.gyf.immersionbar.ImmersionBar
import com.norveto.basic.common.BaseActivity
import com.norveto.basic.util.LogUtils
import com.norveto.basic.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for two presenters, receiving user data from InfoPresenter and bind results
 * from PersonalCenterPresenter.
 */
class PersonalCenterActivity : BaseTitleActivity(),InfoContract.View,PersonalCenterContract.View,
    View.OnClickListener {

    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var tvSign0ut:TextView
    private lateinit var rlAccountLogout:RelativeLayout
    private lateinit var rlVerified:RelativeLayout
    private lateinit var rlPhone:RelativeLayout
    private lateinit var rlWeixin:RelativeLayout
    private lateinit var tvVerified:TextView
    private lateinit var tvWeixin:TextView
    private lateinit var tvPhone:TextView
    private lateinit var ivVerified: ImageView

    private lateinit var presenterInfo: InfoContract.Presenter
    private lateinit var presenter: PersonalCenterContract.Presenter

    override fun configUi(config: BaseActivity.UiConfig) {
        config.setLayoutId(R.layout.activity_personal_center)
    }

    /**
     * mHits keeps the uptime stamps of the last COUNTS taps on the phone row, oldest at index 0,
     * so a burst is found once COUNTS taps fit inside DURATION milliseconds.
     */
    private val COUNTS:Int = 8
    private val DURATION:Int = 1000
    private var mHits = LongArray(COUNTS)

    /**
     * Relies on initView having assigned every view; touching a lateinit field before that throws.
     */
    override fun initData() {
        title.text = "个人中心"
        back.setOnClickListener(this)
        tvSign0ut.setOnClickListener(this)
        rlAccountLogout.setOnClickListener(this)
        rlVerified.setOnClickListener(this)
        rlWeixin.setOnClickListener(this)
        rlPhone.setOnClickListener(this)
        // Returning true consumes the long press, so the plain click handler does not also fire
        // for it.
        rlPhone.setOnLongClickListener(object :View.OnLongClickListener{
            override fun onLongClick(p0: View?): Boolean {
                ToastUtils.showToast(this@PersonalCenterActivity,"3dmgame")
                return true
            }
        })
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        // Registered before anything else so the WeChat reply event can reach onMessageEvent while
        // this screen exists.
        EventUtil.register(this)
        presenterInfo = InfoPresenter()
        presenterInfo.attchView(this)

        presenter = PersonalCenterPresenter()
        presenter.attchView(this)
        // White status bar with dark icons; fitsSystemWindows keeps the layout from sliding under
        // the bar.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColorInt(ContextCompat.getColor(this,R.color.white))
            .statusBarDarkFont(true)
            .init()
        back = contentView.findViewById(R.id.iv_back)
        title = contentView.findViewById(R.id.tv_title)
        tvSign0ut = contentView.findViewById(R.id.tv_sign_out)
        rlAccountLogout = contentView.findViewById(R.id.rl_account_logout)
        rlVerified = contentView.findViewById(R.id.rl_verified)
        tvVerified = contentView.findViewById(R.id.tv_verified)

        tvWeixin = contentView.findViewById(R.id.tv_weixin)
        tvPhone = contentView.findViewById(R.id.tv_phone)
        ivVerified = contentView.findViewById(R.id.iv_verified)
        rlWeixin = contentView.findViewById(R.id.rl_weixin)
        rlPhone = contentView.findViewById(R.id.rl_phone)
    }

    /**
     * Dispatches by view id; a null view matches no branch and is ignored.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back -> {finish()}
            R.id.tv_sign_out -> {
                showPopupWindow()
            }
            R.id.rl_account_logout -> {
                startActivity(Intent(this,LogoutActivity::class.java))
            }
            R.id.rl_verified -> {
                startActivity(Intent(this,VerifiedActivity::class.java))
            }
            R.id.rl_weixin -> {
                ThirdLoginManager.sendWechatReq(this)
            }
            R.id.rl_phone -> {
                // The burst size and window actually come from mHits and DURATION.
                countinuousClick(8,500)

            }
        }
    }

    /**
     * Refreshing here means returning from the verification, logout or WeChat screens shows the
     * current state; a missing token makes the !! throw.
     */
    override fun onResume() {
        super.onResume()
        val token = PreferenceUtils.getToken()
        presenterInfo.getRealTimeData(token!!)
    }

    /**
     * Presenters are detached before super so no callback reaches views being torn down.
     */
    override fun onDestroy() {
        presenterInfo.detachView()
        presenter.detachView()
        super.onDestroy()
        EventUtil.unregister(this)


    }

    /**
     * A null or empty wxUnionId leaves the WeChat row clickable so binding can be started; any
     * value locks it.
     */
    override fun setUserInfo(data: UserInfoDto?) {
        tvPhone.text = data?.phone
        var verifyState = 2
        if (TextUtils.isEmpty(data?.wxUnionId)){
            rlWeixin.isClickable = true
            tvWeixin.text = "未绑定"
        }else{
            rlWeixin.isClickable = false
            tvWeixin.text = "已绑定"
        }
        // Example: mark 0 gives state 1, showing "未绑定" with the arrow and a clickable row; mark 1,
        // or null data, gives state 2 and a locked "已绑定" row.
        if (data != null && data?.mark == 0) {
            verifyState = 1
        }else{
            verifyState = 2;
        }
        if (verifyState == 1) {
            tvVerified.text = "未绑定"
            ivVerified.visibility = View.VISIBLE
            rlVerified.isClickable = true
        } else {
            tvVerified.text = "已绑定"
            ivVerified.visibility = View.INVISIBLE
            rlVerified.isClickable = false
        }
    }

    /**
     * Re-fetches the user data so the WeChat row switches to its bound state.
     */
    override fun weixinBindSuccess() {
        val token = PreferenceUtils.getToken()
        presenterInfo.getRealTimeData(token!!)
    }

    override fun error(code: Int, msg: String) {
        // Code -2 clears stored preferences, closes every tracked activity and returns to login;
        // the message is still toasted afterwards.
        if(code == -2){
            PreferenceUtils.cleanPre()
            ActivityCollectorUtil.finishAllActivity()
            startActivity(Intent(this,LoginActivity::class.java))
            finish()
        }
        ToastUtils.showToast(this,msg)
        ToastUtils.showToast(this,msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.equals("event_action_wechat_resp")) {
            // The event payload must be a SendAuth.Resp, otherwise the cast throws.
            val resp = event.data as SendAuth.Resp
            // 获取access_token
            ThirdLoginManager.getAccessToken(
                resp.code,
                {

                },  // 请求信息获取失败，自行处理
                {  wxTokenBean ->
                    ThirdLoginManager.getUserInfo(
                        wxTokenBean,
                        {

                        },
                        { nickname, imageUrl ->
                             LogUtils.e("nickname==" +nickname +"  =====  imageUrl" + imageUrl +"   wxTokenBean==" + wxTokenBean)

                            //未绑定
                            val token = PreferenceUtils.getToken()
                             // Sends the WeChat unionid, nickname and avatar URL with the stored
                             // token; the outcome comes back through weixinBindSuccess or error.
                             presenter.bind(token!!, wxTokenBean.unionid,nickname,imageUrl)

                        }
                    )
                }
            )
        }
    }

    fun showPopupWindow(){
        val inflater = LayoutInflater.from(this)
        var view = inflater.inflate(R.layout.layout_popup_window,null)
        val title = view.findViewById<TextView>(R.id.tv_title)
        val content = view.findViewById<TextView>(R.id.tv_content)
        val tvOne = view.findViewById<TextView>(R.id.tv_one)
        val rlOne = view.findViewById<RelativeLayout>(R.id.rl_one)
        val tvTwo = view.findViewById<TextView>(R.id.tv_two)
        val rlTwo = view.findViewById<RelativeLayout>(R.id.rl_two)
        // Full-screen and focusable, so the popup takes touches and the back key while it is
        // shown.
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true)
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        // With clipping off the dim layer can extend over the status bar area.
        popupWindow.isClippingEnabled = false
        // The back button only supplies a window token; CENTER gravity places the popup.
        popupWindow.showAtLocation(back,Gravity.CENTER,0,0)
        content.text = "是否要退出登录？"
        tvOne.text = "取消"
        tvTwo.text = "确定"
        rlOne.setOnClickListener {
            popupWindow.dismiss()
        }
        // Confirming logs out the same way as an error -2: preferences cleared, all activities
        // finished, login opened.
        rlTwo.setOnClickListener {
            popupWindow.dismiss()
            PreferenceUtils.cleanPre()
            ActivityCollectorUtil.finishAllActivity()
            startActivity(Intent(this,LoginActivity::class.java))
            finish()
        }
    }

    //连续快速点击达到次数后弹出提示
    fun countinuousClick(count:Int,time:Int){
        //实现左移，然后最后一个位置更新距离开机的时长，最后计算
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        // Example: eight taps at 10000, 10100 … 10700 leave mHits[0] = 10000 and the newest =
        // 10700; 700 ≤ 1000, so the toast shows. If the first of eight were at 8900 and the last
        // at 10000, 1100 > 1000 and nothing shows.
        if (SystemClock.uptimeMillis() - mHits[0] <= DURATION) {
            // Resetting to zeros means a ninth quick tap compares against 0 and cannot fire the
            // toast again until eight fresh taps are collected.
            mHits = LongArray(COUNTS)
            ToastUtils.showToast(this,"3dmgame")
        }
    }
}
