/*
 * Loads one page of messages through MeRepository and picks one of three view outcomes from the
 * reply's page data: no data, no more pages, or the page's list. It also sends the
 * getOneButtonRead request and reports its outcome. Replies reach the view only while one is
 * attached.
 */
package com.melnorel.khcloudcomputer.me.presenter

import com.melnorel.khcloudcomputer.base.BaseListData
import com.melnorel.khcloudcomputer.me.MeRepository
import com.melnorel.khcloudcomputer.me.contract.MessageContract

class MessagePresenter : MessageContract.Presenter {
    private var view: MessageContract.View? = null
    private var repository = MeRepository()

    override fun getMessageList(token: String, pageNum: String, pageSize: String) {
        repository.getMessageList(token, pageNum, pageSize)
            .subscribe({ data ->
                if (data.getStatus() == "success") {
                    // A reply whose pages is 0 sends noData to the view instead of a list.
                    if (data.getData()?.pages == 0) {
                        view?.noData()
                    } else {
                        // 请求的页码超过服务器返回的页码时，提示没有更多数据
                        if (Integer.parseInt(pageNum) > data.getData()?.pageNum!!) {
                            // Example: asking for pageNum "3" when the reply's pageNum is 2
                            // reports the server code with the no-more-data text, so the view can
                            // stop paging; pageNum must parse as an integer.
                            data.getCode()?.let { view?.error(it, "没有更多数据") }
                        } else {
                            // The list may be null and is passed on unchanged.
                            view?.setMessageList(data.getData()?.list)
                        }
                    }
                } else {
                    data.getCode()?.let { view?.error(it, data.getMessage()) }
                }
            }, { error -> view?.error(1,error.message.toString())})
    }

    override fun getOneButtonRead(token: String) {
        repository.getOneButtonRead(token)
            .subscribe({ data ->
                if (data.getStatus() == "success") {
                    view?.setOneButtonRead()
                } else {
                    data.getCode()?.let { view?.error(it, data.getMessage()) }
                }
            }, { })
    }

    override fun attchView(view: MessageContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }
}
