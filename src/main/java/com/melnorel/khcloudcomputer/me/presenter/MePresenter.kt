/*
 * Requests the recent-games list and the unread count through MeRepository, each on its own
 * subscription, and hands each result to the attached view when the status is "success", or else
 * the server's code and message.
 */
package com.melnorel.khcloudcomputer.me.presenter

import com.melnorel.khcloudcomputer.me.MeRepository
import com.melnorel.khcloudcomputer.me.contract.MeContract

class MePresenter : MeContract.Presenter {
    private var view: MeContract.View? = null
    private var repository = MeRepository()

    override fun getGameLately(token: String) {
        repository.getGameLately(token)
            .subscribe({ list ->
                if (list.status == "success") {
                    // Passes the server list straight through; the view takes a null list.
                    view?.setGameLately(list.data)
                } else {
                    // Unlike the other replies, this one is read through properties (status, data,
                    // code, message) rather than getters; a null code sends no error.
                    list.code?.let { view?.error(it, list.message) }
                }
            }, { })
    }

    override fun getUnreadCount(token: String) {
        repository.getUnreadCount(token)
            .subscribe({ data ->
                if (data.getStatus() == "success") {
                    view?.setUnreadCount(data.getData())
                } else {
                    data.getCode()?.let { view?.error(it, data.getMessage()) }
                }
            }, { })
    }

    override fun attchView(view: MeContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }
}
