/*
 * Pairs the collection view and presenter: getMyCollection takes a token plus page and page size
 * as strings, and answers through setMyCollection, error or noData.
 */
package com.melnorel.khcloudcomputer.home.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView
import com.melnorel.khcloudcomputer.home.bean.GamesBean

/**
 * 收藏界面契约类
 */
class MyCollectionContract {
    interface View : BaseView {
        fun setMyCollection(list:List<GamesBean>?)

        fun error(code:Int,msg:String)

        fun noData()
    }

    interface Presenter : BasePresenter<View> {
        fun getMyCollection(token:String,page:String,pageSize:String)
    }
}
