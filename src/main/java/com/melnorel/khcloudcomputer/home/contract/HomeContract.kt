/*
 * Empty view and presenter interfaces for the home screen, adding nothing to the base types.
 */
package com.melnorel.khcloudcomputer.home.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView

/**
 * 首页界面契约类
 */
class HomeContract {
    interface View : BaseView {

    }

    interface Presenter : BasePresenter<View> {

    }
}
