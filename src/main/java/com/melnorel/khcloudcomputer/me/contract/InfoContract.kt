/*
 * Pairs a presenter that fetches user data by token with a view that receives a UserInfoDto, which
 * may be null, or an error code and message.
 */
package com.melnorel.khcloudcomputer.me.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.me.bean.UserInfoDto

class InfoContract {
    interface Presenter : BasePresenter<View> {
        fun getRealTimeData(token: String)
    }

    interface View : BaseView {
        fun setUserInfo(data: UserInfoDto?)
        fun error(code: Int, msg: String)
    }
}
