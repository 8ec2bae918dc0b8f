/*
 * Submits a real name and identity card number for verification through MeRepository. On success
 * it passes the server message to the view; on failure it reports an error.
 */
package com.melnorel.khcloudcomputer.me.presenter

import com.melnorel.khcloudcomputer.me.MeRepository
import com.melnorel.khcloudcomputer.me.contract.VerifiedContract

class VerifiedPresenter : VerifiedContract.Presenter {

    private var view: VerifiedContract.View? = null
    private var repository = MeRepository()

    override fun getVerified(token: String, realName: String, identityCard: String) {
        repository.getVerified(token,realName,identityCard)
            .subscribe(
                {
                    if (it.status == "success") {
                        view?.verifide(it.message)
                    } else {
                        it.code?.let { code -> view?.error(code, it.message) }
                    }
                },
                {
                    // Stream failures are reported with code 1; a throwable with no message shows
                    // the text "null" through the string template.
                    view?.error(1, "${it.message}")
                })
    }

    override fun attchView(view: VerifiedContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

}
