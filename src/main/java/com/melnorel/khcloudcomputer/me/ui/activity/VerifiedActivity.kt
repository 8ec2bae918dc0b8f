/*
 * A real-name verification form. initView creates and attaches the presenter, then binds the name
 * field, the ID-number field and the submit button. On submit, both inputs are trimmed and checked
 * for emptiness before the stored token, the name and the number go to the presenter. The
 * presenter replies through verifide, which closes the form, or through error, which shows the
 * message and forces a fresh login on code -2.
 */
package com.melnorel.khcloudcomputer.me.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melnorel.khcloudcomputer.R
import com.melnorel.khcloudcomputer.base.BaseTitleActivity
import com.melnorel.khcloudcomputer.me.contract.VerifiedContract
import com.melnorel.khcloudcomputer.me.presenter.VerifiedPresenter
import com.melnorel.khcloudcomputer.user.ui.activity.LoginActivity
import com.melnorel.khcloudcomputer.utils.ActivityCollectorUtil
import com.melnorel.khcloudcomputer.utils.PreferenceUtils
import com.gyf.immersionbar.ImmersionBar
import com.norveto.basic.common.BaseActivity
import com.norveto.basic.util.ToastUtils

class VerifiedActivity : BaseTitleActivity(), VerifiedContract.View,
    View.OnClickListener {

    private lateinit var presenter: VerifiedContract.Presenter

    private lateinit var back: ImageView
    private lateinit var title: TextView

    private lateinit var etName: EditText
    private lateinit var etNum: EditText
    private lateinit var tvSubmit: TextView

    override fun configUi(config: BaseActivity.UiConfig) {
        config.layoutId = R.layout.activity_verified
    }

    override fun initData() {
        title.text = "实名认证"

        back.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        presenter = VerifiedPresenter()
        // The presenter is attached before initData wires the submit click, so it is ready by the
        // first tap.
        presenter.attchView(this)

        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColorInt(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        ).statusBarDarkFont(true).init()

        back = contentView.findViewById(R.id.iv_back)
        title = contentView.findViewById(R.id.tv_title)

        etName = contentView.findViewById(R.id.et_name)
        etNum = contentView.findViewById(R.id.et_num)
        tvSubmit = contentView.findViewById(R.id.tv_submit)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_submit -> {
                // Strip leading/trailing control characters and spaces
                var name = etName.text.toString().trim { it <= ' ' }
                // This is trimmed the same way as the name field, so an input of only spaces
                // counts as empty.
                var num = etNum.text.toString().trim { it <= ' ' }

                // The name is checked before the number, so each tap shows at most one message. If
                // both fields are blank, only the name message appears.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(this, "真实姓名不能为空")
                    return
                }

                if (TextUtils.isEmpty(num)) {
                    ToastUtils.showToast(this, "身份证号不能为空")
                    return
                }
                // The token is read at submit time, so a token saved by a later login is picked
                // up.
                val token = PreferenceUtils.getToken()
                presenter.getVerified(token, name, num)
            }
        }
    }

    override fun onDestroy() {
        // Pairs with attchView in initView and runs before the base teardown.
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * The message is ignored. Success only closes the form, returning to the screen that opened
     * it.
     */
    override fun verifide(msg: String) {
        finish()
    }

    override fun error(code: Int, msg: String) {
        // The toast is shown first, then code -2 clears preferences, finishes all tracked
        // activities and opens login.
        ToastUtils.showToast(this, msg)
        if (code == -2) {
            PreferenceUtils.cleanPre()
            ActivityCollectorUtil.finishAllActivity()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }
}
