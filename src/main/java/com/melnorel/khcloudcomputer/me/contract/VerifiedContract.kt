/*
 * Pairs a presenter that submits a real name and identity card number with the token with a view
 * that receives a message through verifide or an error.
 */
package com.melnorel.khcloudcomputer.me.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView

class VerifiedContract {
    interface Presenter : BasePresenter<View> {
        fun getVerified(token: String, realName: String, identityCard: String)

    }

    interface View : BaseView {
        fun verifide(msg: String)
        fun error(code: Int, msg: String)
    }
}
