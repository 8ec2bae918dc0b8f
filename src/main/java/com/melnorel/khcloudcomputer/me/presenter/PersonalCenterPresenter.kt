/*
 * Sends a weixin bind request through UserRepository, not MeRepository as the other presenters
 * here do, and tells the attached view of success, of a server error with its code and message, or
 * of a failure as code 1.
 */
package com.melnorel.khcloudcomputer.me.presenter

import com.melnorel.khcloudcomputer.me.contract.PersonalCenterContract
import com.melnorel.khcloudcomputer.user.UserRepository

class PersonalCenterPresenter : PersonalCenterContract.Presenter {
    private var view: PersonalCenterContract.View? = null
    private var repository = UserRepository()

    override fun bind(token: String, unionId: String, wxName:String, wxImageUrl:String) {
        repository.weixinBind(token, unionId,wxName,wxImageUrl)
            .subscribe({data ->
                if (data.getStatus() == "success"){
                    view?.weixinBindSuccess()
                } else {
                    // A reply without a code sends nothing to the view.
                    data.getCode()?.let { view?.error(it, data.getMessage()) }
                }
            },{ view?.error(1, "${it.message}") })
    }


    override fun attchView(view: PersonalCenterContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }
}
