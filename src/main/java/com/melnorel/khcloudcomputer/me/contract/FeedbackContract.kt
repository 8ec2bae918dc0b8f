/*
 * Declares the feedback screen's presenter and view pair: the presenter takes a token plus a
 * base64 image or feedback text with image URLs, and the view receives the upload result, a submit
 * confirmation or an error.
 */
package com.melnorel.khcloudcomputer.me.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.me.bean.TopianBean

class FeedbackContract {
    interface Presenter : BasePresenter<View> {
        fun getTupian(token: String, base64: String)
        fun addFeedback(token: String, content: String, imagesUrl: String)
    }

    interface View : BaseView {
        fun setTupian(data: TopianBean?)
        fun setAddFeedback()
        fun error(code: Int, msg: String)
    }
}
