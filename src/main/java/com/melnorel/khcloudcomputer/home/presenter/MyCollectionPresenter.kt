/*
 * Fetches a page of collection entries from HomeRepository and reports it to the attached view.
 * Success is handled three ways: zero pages calls noData, a page beyond pageNum reports an error,
 * and otherwise the list is passed to setMyCollection.
 */
package com.melnorel.khcloudcomputer.home.presenter

import com.melnorel.khcloudcomputer.base.BaseListData
import com.melnorel.khcloudcomputer.home.HomeRepository
import com.melnorel.khcloudcomputer.home.contract.MyCollectionContract

class MyCollectionPresenter : MyCollectionContract.Presenter {
    private var repository = HomeRepository()
    private var view: MyCollectionContract.View? = null

    override fun attchView(view: MyCollectionContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

    override fun getMyCollection(token: String, page: String, pageSize: String) {
        repository.getMyCollection(token, page, pageSize)
            .subscribe({
                if (it.status == "success") {
                    if (it.data?.pages == 0) {
                        view?.noData()
                    }else{
                        if (page.toInt() >it.data!!.pageNum!!) {
                            // If the response carries no code, nothing is reported at all, so the
                            // view gets neither a list nor an error.
                            it.code?.let {code-> view?.error(code, "没有更多数据") }
                        }else{
                            view?.setMyCollection(it.data?.list)
                        }
                    }
                } else {
                    it.code?.let { it1 -> view?.error(it1, it.message) }
                }
            }, {
                // Stream errors are not logged here and use code 1. A throwable with no message
                // shows as "null".
                view?.error(1,"${it.message}")
            })

    }
}
