/*
 * Pairs a presenter that lists recharge cards and starts a weixin or Ali payment for a chosen card
 * id with a view that receives each result or an error.
 */
package com.melnorel.khcloudcomputer.me.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.me.bean.CardListBean
import com.melnorel.khcloudcomputer.me.bean.WxPayInfoBean

class RechargeContract {
    interface Presenter : BasePresenter<View> {
        fun getRechargerCardList(token: String)
        fun getWeixinPay(token: String, id: String)
        fun getAliPay(token: String, id: String)
    }

    interface View : BaseView {
        fun setRechargerCardList(data: List<CardListBean>?)
        fun setWeixinPay(data: WxPayInfoBean?)
        /**
         * Unlike the other setters here, the Ali pay result arrives as a non-null String rather
         * than a bean.
         */
        fun setAliPay(data: String)
        fun error(code: Int, msg: String)
    }
}
