/*
 * Runs the login screen, with phone-and-SMS-code login and WeChat login. In the phone flow the
 * screen loads an image captcha, asks LoginPresenter for an SMS code (starting a 120-second resend
 * countdown), and then submits phone and code. In the WeChat flow a WeChat auth response arrives
 * over EventBus and becomes an access token, then user info, then a presenter call. The presenter
 * reports back through the LoginContract.View callbacks at the bottom of the class. A partial wake
 * lock is acquired at setup and on resume, and released on pause and on destroy.
 */
package com.melnorel.khcloudcomputer.user.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.PowerManager
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melnorel.khcloudcomputer.MainActivity
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseTitleActivity
import com.melnorel.khcloudcomputer.constant.Constant
import com.melnorel.khcloudcomputer.eventbus.EventUtil
import com.melnorel.khcloudcomputer.eventbus.MessageEvent
import com.melnorel.khcloudcomputer.user.contract.LoginContract
import com.melnorel.khcloudcomputer.user.presenter.LoginPresenter
import com.melnorel.khcloudcomputer.utils.AppDeviceUtils
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.melnorel.khcloudcomputer.web.WebViewActivity
import com.melnorel.khcloudcomputer.wxapi.ThirdLoginManager
import com.gyf.immersionbar.ImmersionBar
import com.norveto.basic.common.BaseActivity
import com.norveto.basic.util.LogUtils
import com.norveto.basic.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as both the presenter's view and the click listener for every tappable widget.
 */
class LoginActivity : BaseTitleActivity(), LoginContract.View, View.OnClickListener {

    private val TAG = "LoginActivity"
    private val LOGIN_CODE = "login_code"
    private val LOGIN_CONTENT =  "login_content"
    private val LOGIN_OPERATOR = "login_operator"
    var savedLoginState: Bundle = Bundle()
    /**
     * Besides choosing the layout, this is where the wake lock is created and first acquired.
     */
    override fun configUi(config: BaseActivity.UiConfig) {
        config.setLayoutId(R.layout.activity_login)
        val powerManager: PowerManager =
            this.getSystemService(Context.POWER_SERVICE) as PowerManager
        // 使用 PowerManager 获取 WakeLock
        wakeLock =
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock")
        // acquire() is called without a timeout; the lock is held while the screen is resumed and
        // released when it pauses and in onDestroy.
        wakeLock?.setReferenceCounted(false)
        wakeLock?.acquire()
    }

    override fun initData() {
        // 2 * 60 * 1000 = 120000 ms, with a tick every 1000 ms, gives a 120-second countdown
        // before another SMS code can be requested.
        time = TimeCount((2 * 60 * 1000).toLong(), 1000)
        tvCode.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        ivWeixin.setOnClickListener(this)
        tvServiceAgreement.setOnClickListener(this)
        tvPrivacyStatement.setOnClickListener(this)
        ivIamgCode.setOnClickListener(this)
        // Loads a captcha as soon as the screen opens; the presenter answers through setImagCode.
        presenter.getImagCode()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The phone number and the image captcha are both required. The countdown starts
            // before the request is sent and whatever its result, so the button stays locked even
            // if the request fails.
            R.id.tv_code -> {
                if (TextUtils.isEmpty(etPhone.text.toString())) {
                    ToastUtils.showToast(this, "请输入手机号码")
                    return
                }
                if (TextUtils.isEmpty(etImagCode.text.toString())) {
                    ToastUtils.showToast(this, "请输入图形验证码")
                    return
                }
                time?.start()
                presenter.getCode(etPhone.text.toString(), etImagCode.text.toString())
            }

            R.id.tv_login -> {
                if (TextUtils.isEmpty(etPhone.text.toString())) {
                    ToastUtils.showToast(this, "请输入手机号码")
                    return
                }
                if (TextUtils.isEmpty(etCode.text.toString())) {
                    ToastUtils.showToast(this, "请输入验证码")
                    return
                }

                // Phone login and WeChat login both stop here until the agreement checkbox is
                // ticked.
                if (!checkbox.isChecked) {
                    Toast.makeText(this, "登录前请先阅读并勾选同意协议内容", Toast.LENGTH_SHORT).show()
                    return
                }
                LogUtils.e("3dmgame")
                // The loading indicator stays up until the presenter calls setLoginSuccess or
                // loginError, and both of those hide it.
                showPostLoading()
                presenter.getLogin(
                    etPhone.text.toString(),
                    etCode.text.toString(),
                    4, "",  PreferenceUtils.getOaid(), "3dmgame",  AppDeviceUtils.getVersionCode(this)
                )
            }

            R.id.iv_weixin -> {
                if (!checkbox.isChecked) {
                    Toast.makeText(this, "登录前请先阅读并勾选同意协议内容", Toast.LENGTH_SHORT).show()
                    return
                }
                ThirdLoginManager.sendWechatReq(this)
            }

            R.id.tv_service_agreement -> {
                WebViewActivity.toWebView(this, Constant.USERSERVICE, "服务协议", Constant.USERSERVICE)
            }

            R.id.tv_privacy_statement -> {
                WebViewActivity.toWebView(this, Constant.PRIVACY, "支付", Constant.PRIVACY)
            }

            R.id.iv_iamg_code -> {
                presenter.getImagCode()
            }

        }
    }

    /**
     * Created and attached in initView and detached in onDestroy, so it is only usable between
     * those two calls.
     */
    private lateinit var presenter: LoginPresenter
    private var time: TimeCount? = null
    override fun initView(contentView: View, savedInstanceState: Bundle?) {

        // Registration lets onMessageEvent receive the WeChat auth result, and onDestroy undoes
        // it.
        EventUtil.register(this)
        presenter = LoginPresenter()
        presenter.attchView(this)

        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarColorInt(ContextCompat.getColor(this, R.color.transparent))
            .statusBarDarkFont(true)
            .init()

        // The lateinit view fields are assigned only here, and initData and onClick read them.
        // Touching any of them before this point throws UninitializedPropertyAccessException.
        tvCode = contentView.findViewById(R.id.tv_code)
        etPhone = contentView.findViewById(R.id.et_phone)
        etImagCode = contentView.findViewById(R.id.et_imag_code)
        etCode = contentView.findViewById(R.id.et_code)
        ivIamgCode = contentView.findViewById(R.id.iv_iamg_code)
        tvLogin = contentView.findViewById(R.id.tv_login)
        ivWeixin = contentView.findViewById(R.id.iv_weixin)
        checkbox = contentView.findViewById(R.id.checkbox)
        tvServiceAgreement = contentView.findViewById(R.id.tv_service_agreement)
        tvPrivacyStatement = contentView.findViewById(R.id.tv_privacy_statement)

    }

    private lateinit var tvCode: TextView
    private lateinit var etPhone: EditText
    private lateinit var etImagCode: EditText
    private lateinit var etCode: EditText
    private lateinit var ivIamgCode: ImageView
    private lateinit var tvLogin: TextView
    private lateinit var ivWeixin: ImageView
    private lateinit var checkbox: CheckBox
    private lateinit var tvServiceAgreement: TextView
    private lateinit var tvPrivacyStatement: TextView


    /**
     * Runs on the main thread, so the chained callbacks can touch views. The auth code is
     * exchanged for a token, and the token for a nickname and avatar URL. The token's unionid plus
     * those two values go to presenter.getWeixinLogin, whose success lands in setWeixinLogin. Each
     * failure callback hides the loading indicator that was shown before the chain started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.equals("event_action_wechat_resp")) {
            var resp = event.data as SendAuth.Resp
            showPostLoading()
            ThirdLoginManager.getAccessToken(resp.code,  {
                LogUtils.e("0000000000000")
                hidePostLoading()
            }, {wxTokenBean ->
                ThirdLoginManager.getUserInfo(wxTokenBean, { LogUtils.e("111111111111111111")
                    hidePostLoading()}, {nickname ,imageUrl->
                    LogUtils.e("22222222222222")
                    LogUtils.e("nickname==" + nickname + "  =====  imageUrl" + imageUrl +"   wxTokenBean==" + wxTokenBean)
                    presenter.getWeixinLogin(wxTokenBean.unionid,nickname,imageUrl)
                })
            })
        }

    }


    override fun onResume() {
        super.onResume()
        // The lock is not reference-counted, so acquiring here after configUi already did does not
        // stack, and the single release in onPause frees it.
        wakeLock?.acquire()
    }

    override fun onPause() {
        wakeLock?.release()
        super.onPause()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
        EventUtil.unregister(this)
        // Cancelling stops further onTick or onFinish calls from writing to tvCode after the
        // screen is gone.
        time?.cancel()
        wakeLock?.release()
    }

    /**
     * Declared inner so the tick callbacks can reach tvCode on the enclosing activity.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {//参数依次为总时长,和计时的时间间隔

        override fun onFinish() {//计时完毕时触发
            // Restores the label and makes the button clickable again after the full 120 seconds.
            tvCode.text = "获取验证码"
            tvCode.isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {//计时过程显示
            tvCode.isClickable = false
            // Integer division drops the fraction, so for example 45300 ms left shows "45s".
            // Clickability is reset on every tick so the button stays locked throughout.
            tvCode.text = (millisUntilFinished / 1000).toString() + "s"
        }
    }


    private var wakeLock: PowerManager.WakeLock? = null
    private fun dp2Pix(context: Context, dp: Float): Int {
        try {
            return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
        } catch (e: Exception) {
        }
        return dp.toInt()
    }

    override fun setCode(msg: String) {
        ToastUtils.showToast(this, msg)
    }

    override fun setImagCode(url: String) {
        // Both caches are skipped because each tap on the image reloads the captcha, and Glide
        // caches by URL, so a cached copy could show the old image.
        Glide.with(this)
            .load(url)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(ivIamgCode)
    }

    override fun setLoginSuccess() {
        hidePostLoading()
        // Finishing after starting MainActivity keeps Back from returning to the login screen.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun loginError(msg: String) {
        hidePostLoading()
        ToastUtils.showToast(this, msg)
    }

    override fun setWeixinLogin(wxTokenBean: String, nickname: String, imageUrl: String) {
        // Hands the three WeChat values to the phone-binding screen and closes this one.
        BindphonenumberActivity.toBindphonenumberActivity(this,wxTokenBean, nickname, imageUrl)
        finish()
    }

}
