/*
 * Forwards feedback-screen requests to MeRepository and routes each reply to the attached view: a
 * "success" status hands over the data, any other status reports the server's code and message,
 * and the failure callback reports code 1 with the exception's message, which becomes the text
 * "null" when the exception has none. The view is held only between attchView and detachView, so
 * replies that arrive after detach reach no one.
 */
package com.melnorel.khcloudcomputer.me.presenter

import com.melnorel.khcloudcomputer.me.MeRepository
import com.melnorel.khcloudcomputer.me.bean.TopianBean
import com.melnorel.khcloudcomputer.me.contract.FeedbackContract

class FeedbackPresenter : FeedbackContract.Presenter {
    private var view: FeedbackContract.View? = null
    private var repository = MeRepository()

    /**
     * 上传图片
     */
    override fun getTupian(token: String, base64: String) {
        repository.getTupian(token, base64)
            .subscribe({ data ->
                if (data.getStatus() == "success") {
                    view?.setTupian(data.getData())
                } else {
                    // When the server sends no code, no error reaches the view.
                    data.getCode()?.let { view?.error(it, data.getMessage()) }
                }
            }, { error -> view?.error(1,error.message.toString())})
    }

    /**
     * 提交反馈意见
     */
    override fun addFeedback(token: String, content: String, imagesUrl: String) {
        repository.addFeedback(token, content, imagesUrl)
            .subscribe({ data ->
                if (data.getStatus() == "success") {
                    view?.setAddFeedback()
                } else {
                    data.getCode()?.let { view?.error(it, data.getMessage()) }
                }
            }, { error -> view?.error(1,error.message.toString())})
    }

    override fun attchView(view: FeedbackContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }
}
