/*
 * Loads one page of games from HomeRepository and sends the result to the attached view. Call
 * attchView before a request and detachView when done. Every callback goes through the nullable
 * view, so responses that arrive after detachView are dropped. A successful response splits three
 * ways: zero pages calls noData, a page past pageNum reports an error, and anything else shows the
 * list.
 */
package com.melnorel.khcloudcomputer.home.presenter

import com.melnorel.khcloudcomputer.base.BaseListData
import com.melnorel.khcloudcomputer.home.HomeRepository
import com.melnorel.khcloudcomputer.home.contract.GameContract
import com.norveto.basic.util.LogUtils

class GamePresenter : GameContract.Presenter {
    private var repository = HomeRepository()
    private var view: GameContract.View? = null

    override fun getGames(token: String, gameName: String, gameDirectoryId: String, page: String, pageSize: String) {
        repository.getGames(token, gameName, gameDirectoryId, page, pageSize)
                .subscribe({
                    if (it.status == "success") {
                        if (it.data?.pages == 0) {
                            view?.noData()
                        }else{
                            // page must parse as an Int. With pageNum 2, page "3" reports the
                            // fixed message under the response's code, while page "2" passes the
                            // list on.
                            if (page.toInt() >it.data!!.pageNum!!) {
                                it.code?.let {code->view?.error(code, "没有更多数据")}
                            }else{
                                view?.setGames(it.data?.list)
                            }
                        }
                    } else {
                        it.code?.let { it1 -> view?.error(it1, it.message) }
                    }
                }, {
                    LogUtils.e(it.toString())
                    // Stream errors use code 1. Their message is interpolated, so a throwable with
                    // no message yields the text "null".
                    view?.error(1,"${it.message}")
                })
    }

    override fun attchView(view: GameContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }
}
