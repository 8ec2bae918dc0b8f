/*
 * Serves three requests on the attached view: banner entries, top games, and a paged list of other
 * top games. A successful status forwards the data to the matching setter. The failure paths
 * differ per request in which code they use and whether stream errors reach the view.
 */
package com.melnorel.khcloudcomputer.home.presenter

import com.melnorel.khcloudcomputer.base.BaseListData
import com.melnorel.khcloudcomputer.home.HomeRepository
import com.melnorel.khcloudcomputer.home.bean.TopGamesData
import com.melnorel.khcloudcomputer.home.contract.RecommendContract

class RecommendPresenter : RecommendContract.Presenter {
    private var view: RecommendContract.View? = null
    private var repository = HomeRepository()

    override fun attchView(view: RecommendContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

    override fun getBanner(token: String, dictType: Int) {
        repository.getBanner(token, dictType).subscribe({
            if (it.status == "success") {
                view?.setBanner(it.data)
            } else {
                // Server failures use a fixed code 2 instead of the response's code. Stream errors
                // from this request are ignored entirely.
                view?.error(2, it.message)
            }
        }, {

        })
    }

    override fun getTopGames(token: String) {
        repository.getTopGames(token)
            .subscribe({
                if (it.status == "success") {
                    // data may be null, which setTopGames must accept.
                    view?.setTopGames(it.data)
                } else {
                    it.code?.let { it1 -> view?.error(it1, it.message) }
                }
            }, {
                // Stream errors use code 2. A throwable with no message gives an empty string
                // rather than "null".
                view?.error(2, it.message.orEmpty())
            })
    }

    override fun getTopOtherGames(token: String, page: String, pageSize: String) {
        repository.getTopOtherGames(token, page, pageSize).subscribe({
            if (it.status == "success") {
                // There is no zero-pages check here. With pageNum 4, page "5" reports the fixed
                // message under the response's code, while page "4" or lower passes the list on.
                if (page.toInt() > it.data?.pageNum!!) {
                    it.code?.let {code-> view?.error(code, "没有更多数据~~") }
                }else{
                    view?.setTopOtherGames(it.data?.list)
                }
            } else {
                it.code?.let { it1 -> view?.error(it1, it.message) }
            }
        }, {
            view?.error(2, it.message.orEmpty())
        })
    }

}
