/*
 * Fetches the recharge record list through MeRepository and forwards it to the attached view. When
 * the status is not "success", it forwards the response code and message instead.
 */
package com.melnorel.khcloudcomputer.me.presenter

import com.melnorel.khcloudcomputer.me.MeRepository
import com.melnorel.khcloudcomputer.me.contract.RechargeRecordContract

class RechargeRecordPresenter : RechargeRecordContract.Presenter {

    private var view: RechargeRecordContract.View? = null
    private var repository = MeRepository()

    override fun getRechargerCardRecordList(token: String) {
        repository.getRechargerCardRecordList(token)
            .subscribe(
                {
                    if (it.status == "success") {
                        view?.setRechargerCardRecordList(it.data)
                    } else {
                        // Only responses that carry a code are reported; a null code leaves the
                        // view untouched.
                        it.code?.let { code -> view?.error(code, it.message) }
                    }
                },
                {
                    // request failures are ignored
                })
    }

    override fun attchView(view: RechargeRecordContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

}
