/*
 * Pairs the game directory view and presenter: getGameDirectory takes a token and answers with
 * setGameDirectory, whose list may be null, or with error.
 */
package com.melnorel.khcloudcomputer.home.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.home.bean.GameDirectoryBean

/**
 * 一级界面契约类
 */
class GameLibraryContract {
    interface View : BaseView {
        fun setGameDirectory(data:List<GameDirectoryBean>?)

        fun error(code:Int,msg:String)
    }

    interface Presenter : BasePresenter<View> {
        fun getGameDirectory(token: String)
    }
}
