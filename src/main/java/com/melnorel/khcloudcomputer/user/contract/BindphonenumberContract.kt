/*
 * Pairs the callbacks a phone-binding view receives with the requests its presenter accepts;
 * getLogin takes the phone, the code and the WeChat profile together, so one call both binds and
 * signs in.
 */
package com.melnorel.khcloudcomputer.user.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView

class BindphonenumberContract {


    interface View : BaseView {

        fun error(msg: String)

        fun setLoginSuccess()

        fun setCode(msg: String)

    }

    interface Presenter : BasePresenter<View> {

        fun getCode(phone: String)


        fun getLogin(
            phone: String,
            code: String,
            unionId: String,
            wxName: String,
            wxImageUrl: String,
            loginPort: String,
            imei: String,
            oaid: String,
            source: String,
            ua: String,
        )
    }
}
