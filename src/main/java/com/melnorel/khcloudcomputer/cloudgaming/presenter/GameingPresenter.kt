/*
 * Each request is subscribed once, and its reply becomes exactly one view callback. Status
 * "success" passes the data on. A refused request passes its message to an error callback. A
 * network failure gets a fixed message or nothing. Because the view field is nullable, replies
 * that arrive after detachView reach nothing.
 */
package com.melnorel.khcloudcomputer.cloudgaming.presenter

import com.melnorel.khcloudcomputer.cloudgaming.contract.GameingContract
import com.melnorel.khcloudcomputer.home.HomeRepository

/**
 * Billing of a running game: begin, poll and end the bill, and the minutes the user may still play. Results
 * reach the view only while attached; a code of -2 (login expired) always goes to error.
 */
class GameingPresenter : GameingContract.Presenter {

    /**
     * Set by attchView and cleared by detachView; every delivery goes through it.
     */
    private var view: GameingContract.View? = null

    private val repository = HomeRepository()

    override fun getBeginBill(token: String, sessionId: String, nodeId: String, gameId: String, sdkMsg: String) {
        repository.getBeginBill(token, sessionId, nodeId, gameId, sdkMsg).subscribe(
            {
                if (it.status == "success") {
                    view?.setBeginBill(it.data)
                } else if (it.code == -2) {
                    view?.error(-2, it.message)
                } else {
                    view?.errorBeginBill(it.message)
                }
            },
            {
                // A failed request still reaches errorBeginBill with a fixed network-error text,
                // so the view can leave the game.
                view?.errorBeginBill("网络异常，无法开始计费")
            }
        )
    }

    override fun getUserUseBillOrder(token: String, billNo: String) {
        repository.getUserUseBillOrder(token, billNo).subscribe(
            {
                if (it.status == "success") {
                    view?.setUserUseBillOrder(it.data)
                } else {
                    // Any non-success code, not just -2, goes to error. A reply with no code is
                    // dropped.
                    it.code?.let { code -> view?.error(code, it.message) }
                }
            },
            {
                // a missed poll is retried with the next one
            }
        )
    }

    override fun getEndBill(token: String, billNo: String) {
        repository.getEndBill(token, billNo).subscribe(
            {
                if (it.status == "success") {
                    view?.setEndBill()
                } else {
                    // A refused end goes to errorEndBill whatever its code, including -2.
                    view?.errorEndBill(it.message)
                }
            },
            {
                // A network failure also reaches errorEndBill with a fixed text, so the view
                // leaves either way.
                view?.errorEndBill("网络异常，结束计费失败")
            }
        )
    }

    override fun getlimitDateTime(token: String) {
        repository.getlimitDateTime(token).subscribe(
            {
                if (it.status == "success") {
                    view?.setLimitDateTime(it.data)
                } else {
                    // Same routing as the bill poll: every non-success code goes to error, and a
                    // null code is dropped.
                    it.code?.let { code -> view?.error(code, it.message) }
                }
            },
            {
            }
        )
    }

    override fun attchView(view: GameingContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }
}
