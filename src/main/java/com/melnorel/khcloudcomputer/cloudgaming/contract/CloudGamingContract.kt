/*
 * Pairs an empty View with an empty Presenter, and binds the presenter to this contract's View
 * type.
 */
package com.melnorel.khcloudcomputer.cloudgaming.contract

import com.melnorel.khcloudcomputer.base.BasePresenter
import com.melnorel.khcloudcomputer.base.BaseView

class CloudGamingContract{
    interface View:BaseView {
    }
    interface Presenter:BasePresenter<View>{
    }
}
