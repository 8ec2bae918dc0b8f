/*
 * Pairs a presenter that binds a weixin account, given as unionId, wxName and wxImageUrl, to the
 * token's user with a view told of success or an error.
 */
package com.melnorel.khcloudcomputer.me.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView

class PersonalCenterContract {
    interface Presenter : BasePresenter<View> {
        fun bind(token: String, unionId: String, wxName: String, wxImageUrl: String)
    }

    interface View : BaseView {
        fun weixinBindSuccess()
        fun error(code: Int, msg: String)
    }
}
