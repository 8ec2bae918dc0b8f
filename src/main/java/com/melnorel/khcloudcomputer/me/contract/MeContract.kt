/*
 * Pairs a presenter that requests a recent-games list and an unread count by token with a view
 * that receives each result, either of which may be null, or an error.
 */
package com.melnorel.khcloudcomputer.me.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.home.bean.GamesBean

class MeContract {
    interface Presenter : BasePresenter<View> {
        fun getGameLately(token: String)
        fun getUnreadCount(token: String)
    }

    interface View : BaseView {
        fun setGameLately(list: List<GamesBean>?)
        fun setUnreadCount(data: Int?)
        fun error(code: Int, msg: String)
    }
}
