/*
 * Lets a user bind a phone number to an identity whose unionId, nickname and image URL arrive as
 * intent extras. The user requests an SMS code and then submits phone and code. The activity only
 * checks that fields are filled, then hands the work to a BindphonenumberPresenter, which reports
 * back through setCode, setLoginSuccess and error. A TimeCount countdown locks the code button for
 * two minutes after each request, and a partial wake lock is taken in configUi and reacquired in
 * onResume. initData uses the views found in initView, so initView must run first.
 */
package com.melnorel.khcloudcomputer.user.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.PowerManager
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.melnorel.khcloudcomputer.MainActivity
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.user.contract.BindphonenumberContract
import com.melnorel.khcloudcomputer.user.presenter.BindphonenumberPresenter
import com.melnorel.khcloudcomputer.utils.AppDeviceUtils
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.norveto.basic.common.BaseActivity
import com.norveto.basic.util.ToastUtils

class BindphonenumberActivity : BaseActivity(), BindphonenumberContract.View, View.OnClickListener {

    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var etPhone: EditText
    private lateinit var etCode: EditText
    private lateinit var tvCode: TextView
    private lateinit var tvLogin: TextView
    private lateinit var presenter: BindphonenumberContract.Presenter
    /**
     * These three are filled from intent extras in initData; the string template turns a missing
     * extra into the text "null" instead of leaving the property unset.
     */
    lateinit var unionId: String
    lateinit var nickName: String
    lateinit var imageUrl: String
    /**
     * Held while the screen is resumed; released when it pauses and in onDestroy.
     */
    private var wakeLock: PowerManager.WakeLock? = null


    override fun configUi(config: BaseActivity.UiConfig) {
        config.setLayoutId(R.layout.activity_bind_phone_number)
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        // A partial wake lock keeps the CPU running but lets the screen turn off.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock")
        // With reference counting off, one release frees the lock no matter how many acquire calls
        // came before it, so the repeated acquire in onResume does not pile up.
        wakeLock?.setReferenceCounted(false)
        wakeLock?.acquire()
    }

    override fun initData() {
        intent?.also {
            unionId = "${it.getStringExtra(UNIONID)}"
            nickName = "${it.getStringExtra(NICKNAME)}"
            imageUrl = "${it.getStringExtra(IMAGEURL)}"
        }
        // 2 * 60 * 1000 gives 120000 ms with a tick every 1000 ms, so the countdown runs for about
        // two minutes.
        time = TimeCount(2 * 60 * 1000L, 1000L)
        title.text = "绑定手机"
        back.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        tvCode.setOnClickListener(this)
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        presenter = BindphonenumberPresenter()
        // The presenter is attached before any click listener is set, so every request it gets
        // already has a view to call back.
        presenter.attchView(this)
        back = contentView.findViewById(R.id.iv_back)
        title = contentView.findViewById(R.id.tv_title)
        etPhone = contentView.findViewById(R.id.et_phone)
        etCode = contentView.findViewById(R.id.et_code)
        tvCode = contentView.findViewById(R.id.tv_code)
        tvLogin = contentView.findViewById(R.id.tv_login)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.tv_login -> {
                // Only empty text is rejected; any non-empty phone or code goes to the presenter
                // unchanged.
                if (TextUtils.isEmpty(etPhone.text.toString())) {
                    ToastUtils.showToast(this, "请输入手机号码")
                    return
                }
                if (TextUtils.isEmpty(etCode.text.toString())) {
                    ToastUtils.showToast(this, "请输入验证码")
                    return
                }
                // Phone and code are read again from the fields at click time; the other values
                // come from the extras, fixed literals, PreferenceUtils and the app version code.
                presenter.getLogin(
                    etPhone.text.toString(),
                    etCode.text.toString(),
                    unionId,
                    nickName,
                    imageUrl,
                    "4",
                    "",
                    PreferenceUtils.getOaid(),
                    "3dmgame",
                    AppDeviceUtils.getVersionCode(this)
                )
            }

            R.id.tv_code -> {
                if (TextUtils.isEmpty(etPhone.text.toString())) {
                    ToastUtils.showToast(this, "请输入手机号码")
                    return
                }
                // The countdown starts before the code request is sent, so the button stays locked
                // for the full period even when the request fails.
                time?.start()
                presenter.getCode(etPhone.text.toString())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        wakeLock?.acquire()
    }

    override fun onPause() {
        wakeLock?.release()
        super.onPause()
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy stops callbacks from reaching a destroyed activity.
        presenter.detachView()
        super.onDestroy()
        // Cancelling the timer stops onTick and onFinish from touching tvCode after the screen is
        // gone.
        time?.cancel()
        wakeLock?.release()
    }

    /**
     * Shows whatever message the presenter passes back after a code request.
     */
    override fun setCode(msg: String) {
        ToastUtils.showToast(this, msg)
    }

    /**
     * Finishing after starting MainActivity takes this screen off the back stack, so Back does not
     * return to it.
     */
    override fun setLoginSuccess() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun error(msg: String) {
        ToastUtils.showToast(this, msg)
    }

    //声明个倒计时对象
    private var time: BindphonenumberActivity.TimeCount? = null

    /**
     * An inner class, so its callbacks can reach tvCode on the enclosing activity.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            tvCode.setClickable(false)//设置不能点击
            // Integer division drops the fraction, so 119500 ms left shows as "119s".
            tvCode.setText((millisUntilFinished / 1000).toString() + "s")//设置倒计时时间
        }

        /**
         * Runs once the full period has passed and makes the button clickable again.
         */
        override fun onFinish() {
            tvCode.setText("获取验证码")
            tvCode.setClickable(true)//重新获得点击
        }
    }

    companion object {
        private const val UNIONID = "unionId"
        private const val NICKNAME = "nickName"
        private const val IMAGEURL = "imageUrl"
        /**
         * Writes the extras under the same private keys that initData reads, so this is the
         * matching way to open the screen with its identity data.
         */
        fun toBindphonenumberActivity(
            context: Context,
            unionId: String,
            nickName: String,
            imageUrl: String
        ) {
            val intent = Intent(context, BindphonenumberActivity::class.java)
            intent.putExtra(UNIONID, unionId)
            intent.putExtra(NICKNAME, nickName)
            intent.putExtra(IMAGEURL, imageUrl)
            context.startActivity(intent)
        }
    }
}
