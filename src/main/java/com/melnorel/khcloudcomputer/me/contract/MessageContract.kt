/*
 * Pairs a paged message-list presenter, whose page number and size travel as strings, with a view
 * that receives a list, a no-data signal, the getOneButtonRead outcome or an error.
 */
package com.melnorel.khcloudcomputer.me.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.me.bean.MessageBean

class MessageContract {
    interface Presenter : BasePresenter<View> {
        fun getMessageList(token: String, pageNum: String, pageSize: String)
        fun getOneButtonRead(token: String)
    }

    interface View : BaseView {
        fun setMessageList(data: List<MessageBean>?)
        fun setOneButtonRead()
        fun noData()
        fun error(code: Int, msg: String)
    }
}
