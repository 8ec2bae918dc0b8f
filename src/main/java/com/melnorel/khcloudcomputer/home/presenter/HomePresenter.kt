/*
 * Holds a HomeRepository and tracks the attached view through attchView and detachView, but makes
 * no requests of its own.
 */
package com.melnorel.khcloudcomputer.home.presenter

import com.melnorel.khcloudcomputer.home.HomeRepository
import com.melnorel.khcloudcomputer.home.contract.HomeContract

class HomePresenter : HomeContract.Presenter {
    private var repository = HomeRepository()
    private var view: HomeContract.View? = null

    override fun attchView(view: HomeContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }
}
