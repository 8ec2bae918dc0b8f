/*
 * Runs the search screen's requests through HomeRepository: searching games by name or directory,
 * recording a search term, sending feedback, and loading or deleting the game search list. A
 * response with status "success" goes to the matching view method. Other statuses go to error with
 * the response's code, or to nothing when that code is null. Stream errors are logged for the game
 * search and dropped for every other request, so the view never hears of them.
 */
package com.melnorel.khcloudcomputer.home.presenter

import com.melnorel.khcloudcomputer.base.BaseListData
import com.melnorel.khcloudcomputer.home.HomeRepository
import com.melnorel.khcloudcomputer.home.contract.SearchContract
import com.norveto.basic.util.LogUtils

class SearchPresenter : SearchContract.Presenter {
    private var view: SearchContract.View? = null
    private var repository = HomeRepository()

    override fun attchView(view: SearchContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

    override fun getGames(
        token: String,
        gameName: String,
        gameDirectoryId: String,
        page: String,
        pageSize: String
    ) {
        // Unlike GamePresenter, this applies no zero-pages or page-range check, so an empty or
        // null list goes straight to setGames.
        repository.getGames(token, gameName, gameDirectoryId, page, pageSize).subscribe({
            LogUtils.e(it.data?.list.toString())
            if (it.status == "success") {
                view?.setGames(it.data?.list)
            } else {
                it.code?.let { it1 -> view?.error(it1, it.message) }
            }

        }, {
            LogUtils.e(it.toString())
        })
    }

    override fun getInsertGameSearch(token: String, content: String) {
        // Both callbacks are empty, so the outcome of recording the term, success or failure,
        // never reaches the view.
        repository.getInsertGameSearch(token, content).subscribe({

        }, {

        })
    }

    override fun getInsertGameFeedback(token: String, gameBack: String, contact: String) {
        repository.getInsertGameFeedback(token, gameBack, contact).subscribe({
            if (it.status == "success") {
                // On success, the view receives the response's message rather than any data.
                view?.setInsertGameFeedback(it.message)
            } else {
                it.code?.let { it1 -> view?.error(it1, it.message) }
            }
        }, {

        })
    }

    override fun getGameSearchList(token: String) {
        repository.getGameSearchList(token).subscribe({
            if (it.status == "success") {
                view?.setGameSearchList(it.data)
            } else {
                it.code?.let { it1 -> view?.error(it1, it.message) }
            }
        }, {

        })
    }

    override fun deleteGameSearch(token: String) {
        repository.deleteGameSearch(token).subscribe({
            if (it.status == "success") {
                // This view call carries no data, so clearing any displayed entries is up to the
                // view.
                view?.deleteGameSearch()
            } else {
                it.code?.let { it1 -> view?.error(it1, it.message) }
            }
        }, {

        })
    }
}
