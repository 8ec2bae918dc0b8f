/*
 * Declares the search screen's requests: a paged game search, reading and clearing the search
 * history, recording a search term, and sending feedback with contact details. Results come back
 * through setGames, setGameSearchList, deleteGameSearch and setInsertGameFeedback, with error as
 * the shared failure callback. getInsertGameSearch has no view callback of its own.
 */
package com.melnorel.khcloudcomputer.home.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.home.bean.GamesBean
import com.melnorel.khcloudcomputer.home.bean.SearchBean

/**
 * 一级界面契约类
 */
class SearchContract {
    interface View : BaseView {
        fun setGames(list:MutableList<GamesBean>?)

        fun setGameSearchList(data:MutableList<SearchBean>?)

        fun deleteGameSearch()

        fun setInsertGameFeedback(msg:String)

        fun error(code:Int,msg:String)
    }

    interface Presenter : BasePresenter<View> {
        fun getGames(
            token: String,
            gameName: String,
            gameDirectoryId: String,
            page: String,
            pageSize: String
        )

        fun getGameSearchList(token: String)

        fun deleteGameSearch(token: String)

        fun getInsertGameSearch(token: String,content:String)

        fun getInsertGameFeedback(token: String,
                                  gameBack: String, contact: String)
    }
}
