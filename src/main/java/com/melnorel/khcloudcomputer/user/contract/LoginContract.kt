/*
 * Pairs the callbacks a login view receives with the requests its presenter accepts, covering
 * phone code login, a token-based login through jgLogin and a WeChat login.
 */
package com.melnorel.khcloudcomputer.user.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView

class LoginContract {


    interface View : BaseView {

        fun loginError(msg: String)

        fun setLoginSuccess()

        fun setCode(msg: String)

        fun setImagCode(url: String)

        /**
         * Called for WeChat result status 1; LoginPresenter hands back the same three values it
         * was given.
         */
        fun setWeixinLogin(wxTokenBean: String, nickname: String, imageUrl: String)
    }

    interface Presenter : BasePresenter<View> {

        fun getCode(
            phone: String,
            verifyCode: String,
        )

        fun getImagCode()

        fun getLogin(
            phone: String,
            code: String,
            loginport: Int,
            imei: String,
            oaid: String,
            source: String,
            ua: String,
        )

        fun jgLogin(
            loginTokenVerify: String,
            loginport: String,
            imei: String,
            oaid: String,
            source: String,
            ua: String,
        )

        /**
         * LoginPresenter sends wxTokenBean to the server as the unionId field.
         */
        fun getWeixinLogin(wxTokenBean: String, nickname: String, imageUrl: String)

    }
}
