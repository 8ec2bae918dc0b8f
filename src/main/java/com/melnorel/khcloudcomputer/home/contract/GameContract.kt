/*
 * Pairs the game list view and presenter: getGames takes a token, a name filter, a directory id
 * and paging values as strings, and answers through setGames, error or noData.
 */
package com.melnorel.khcloudcomputer.home.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.home.bean.GamesBean

/**
 * 一级界面契约类
 */
class GameContract {
    interface View : BaseView {
        fun setGames(list:List<GamesBean>?)

        fun error(code:Int,msg:String)

        fun noData()
    }

    interface Presenter : BasePresenter<View> {
        fun getGames(
            token: String,
            gameName: String,
            gameDirectoryId: String,
            page: String,
            pageSize: String
        )
    }
}
