/*
 * Loads recharge cards and starts WeChat or Alipay payments through MeRepository, then hands each
 * result to whichever view is attached. Each request subscribes to the repository stream and
 * compares the response status with "success". On a match, data goes to a view setter; otherwise
 * the code and message go to error. The view must be attached with attchView before results can
 * land anywhere.
 */
package com.melnorel.khcloudcomputer.me.presenter

import com.melnorel.khcloudcomputer.me.MeRepository
import com.melnorel.khcloudcomputer.me.bean.WxPayInfoBean
import com.melnorel.khcloudcomputer.me.contract.RechargeContract

class RechargePresenter : RechargeContract.Presenter {

    /**
     * Nullable so that callbacks arriving after detachView fall through the safe calls and are
     * dropped.
     */
    private var view: RechargeContract.View? = null
    private var repository = MeRepository()

    override fun getRechargerCardList(token: String) {
        repository.getRechargerCardList(token)
            .subscribe(
                {
                    if (it.status == "success") {
                        view?.setRechargerCardList(it.data)
                    } else {
                        // A failed response without a code is swallowed, so nothing reaches the
                        // view.
                        it.code?.let { code -> view?.error(code, it.message) }
                    }
                },
                {
                    // request failures are ignored
                })
    }

    override fun getWeixinPay(token: String, id: String) {
        repository.getWeixinPay(token, id)
            .subscribe(
                {
                    if (it.status == "success") {
                        // The payload is cast to WxPayInfoBean before it reaches the view, while
                        // the Alipay branch passes data on after a null check.
                        view?.setWeixinPay(it.data as WxPayInfoBean)
                    } else {
                        it.code?.let { code -> view?.error(code, it.message) }
                    }
                },
                {
                    // request failures are ignored
                })
    }

    override fun getAliPay(token: String, id: String) {
        repository.getAliPay(token, id)
            .subscribe(
                {
                    if (it.status == "success") {
                        // Null data on success is skipped silently.
                        it.data?.let { view?.setAliPay(it) }
                    } else {
                        it.code?.let { code -> view?.error(code, it.message) }
                    }
                },
                {
                    // request failures are ignored
                })
    }

    override fun attchView(view: RechargeContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

}
