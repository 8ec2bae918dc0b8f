/*
 * Loads one notice through MeRepository by token and noticeId and passes it to the attached view
 * if the status is "success"; any other status reports the server's code and message.
 */
package com.melnorel.khcloudcomputer.me.presenter

import com.melnorel.khcloudcomputer.me.MeRepository
import com.melnorel.khcloudcomputer.me.bean.MessageDetailsBean
import com.melnorel.khcloudcomputer.me.contract.MessageDetailsContract

class MessageDetailsPresenter : MessageDetailsContract.Presenter {
    private var view: MessageDetailsContract.View? = null
    private var repository = MeRepository()

    override fun getNoticeDetail(token: String, noticeId: String) {
        repository.getNoticeDetail(token, noticeId)
            .subscribe({ data ->
                if (data.getStatus() == "success") {
                    // setNoticeDetail takes a non-null bean, so a successful reply with a null
                    // payload reaches the view not at all.
                    data.getData()?.let { view?.setNoticeDetail(it) }
                } else {
                    data.getCode()?.let { view?.error(it, data.getMessage()) }
                }
            }, { })
    }

    override fun attchView(view: MessageDetailsContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

}
