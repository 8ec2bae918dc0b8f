/*
 * Pairs a presenter that loads one notice by its id with a view whose setNoticeDetail takes a
 * non-null MessageDetailsBean, so a presenter must drop a null before calling it.
 */
package com.melnorel.khcloudcomputer.me.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.me.bean.MessageDetailsBean

class MessageDetailsContract {
    interface Presenter : BasePresenter<View> {
        fun getNoticeDetail(token: String, noticeId: String)
    }

    interface View : BaseView {
        fun setNoticeDetail(data: MessageDetailsBean)
        fun error(code: Int, msg: String)
    }
}
