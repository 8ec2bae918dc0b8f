/*
 * Turns phone-binding view requests into UserRepository calls and reports the results back to the
 * attached view. The view is held between attchView and detachView; callbacks that arrive after
 * detachView find it null and are dropped.
 */
package com.melnorel.khcloudcomputer.user.presenter

import com.melnorel.khcloudcomputer.user.UserRepository
import com.melnorel.khcloudcomputer.user.contract.BindphonenumberContract
import com.melnorel.khcloudcomputer.utils.PreferenceUtils

class BindphonenumberPresenter : BindphonenumberContract.Presenter {

    /**
     * Nullable so that detachView can release the view; every callback uses a safe call.
     */
    private var view: BindphonenumberContract.View? = null

    private var repository = UserRepository()

    override fun getCode(phone: String) {
        // The code is requested through getBindSmsCode, not getCode, and no image verify code is
        // needed. Errors are ignored, so the view is told nothing when the request fails.
        repository.getBindSmsCode(phone).subscribe({
            view?.setCode(it.message)
        }, {
        })
    }

    override fun getLogin(
        phone: String,
        code: String,
        unionId: String,
        wxName: String,
        wxImageUrl: String,
        loginPort: String,
        imei: String,
        oaid: String,
        source: String,
        ua: String,
    ) {
        // On success the server's data field is stored as the new login token, and only then is
        // the view told that login succeeded; any other status shows the server message through
        // error.
        repository.bind(
            phone,
            code,
            unionId,
            wxName,
            wxImageUrl,
            loginPort,
            imei,
            oaid,
            source,
            ua
        )
            .subscribe({
                if (it.status == "success") {
                    PreferenceUtils.putToken(it.data)
                    view?.setLoginSuccess()
                } else {
                    view?.error(it.message)
                }
            }, {

            })
    }

    override fun attchView(view: BindphonenumberContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }
}
