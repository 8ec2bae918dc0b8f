/*
 * Pairs a presenter that fetches the token user's recharge card records with a view that receives
 * the list, which may be null, or an error code and message.
 */
package com.melnorel.khcloudcomputer.me.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.me.bean.CardRecordListBean

class RechargeRecordContract {
    interface Presenter : BasePresenter<View> {
        fun getRechargerCardRecordList(token: String)
    }

    interface View : BaseView {
        fun setRechargerCardRecordList(data: List<CardRecordListBean>?)
        fun error(code: Int, msg: String)
    }
}
