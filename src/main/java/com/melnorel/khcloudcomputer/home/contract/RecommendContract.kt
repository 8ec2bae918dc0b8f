/*
 * Declares the recommend screen's three requests: banners by dictionary type, top games, and a
 * paged list of other top games. Each is answered by its own setter with nullable data, and error
 * is the shared failure callback.
 */
package com.melnorel.khcloudcomputer.home.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.home.bean.BannerBean
import com.melnorel.khcloudcomputer.home.bean.GamesData
import com.melnorel.khcloudcomputer.home.bean.TopGamesData

/**
 * 一级界面契约类
 */
class RecommendContract {
    interface View : BaseView {
        fun setBanner(data:MutableList<BannerBean>?)

        fun setTopGames(data:TopGamesData?)

        fun setTopOtherGames(data:MutableList<GamesData>?)

        fun error(code:Int,msg:String)
    }

    interface Presenter : BasePresenter<View> {
        fun getBanner(token:String,dictType:Int)

        fun getTopGames(token:String)

        fun getTopOtherGames(token:String,page:String,pageSize:String)
    }
}
